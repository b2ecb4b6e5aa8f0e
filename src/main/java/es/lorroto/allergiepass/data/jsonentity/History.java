/*
 * Records one change event for Gson: topic, timestamp, event type and subtype, the entity's uid
 * and name, and an optional diff of changed fields. The constructor classifies the change between
 * an original and a modified AllergyEntity and, for a modification, stores the diff from
 * AllergyEntity.getModifiedFields. Topic defaults to ALLERGY and date to the moment of
 * construction, and callers can override both with the setters.
 */
package es.lorroto.allergiepass.data.jsonentity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class History<T extends ModifiedFields> {
    public enum EventType {
        @SerializedName("CREATION")
        CREATION,
        @SerializedName("MODIFICATION")
        MODIFICATION,
        @SerializedName("DELETION")
        DELETION
    }

    public enum EventSubType {
        @SerializedName("COPIED")
        COPIED,
        @SerializedName("STARTED")
        STARTED,
        @SerializedName("COMPLETED")
        COMPLETED,
        @SerializedName("VALIDATED")
        VALIDATED,
        @SerializedName("REVOKED")
        REVOKED,
        @SerializedName("CANCELLED")
        CANCELLED
    }

    public enum TopicType {
        @SerializedName("ALLERGY")
        ALLERGY,
        @SerializedName("MEDICAMENT")
        MEDICAMENT,
        @SerializedName("USER_PROFILE")
        USER_PROFILE,
        @SerializedName("DOCTOR")
        DOCTOR,
        @SerializedName("VALIDATION")
        VALIDATION
    }

    @SerializedName("topic")
    private TopicType topic = TopicType.ALLERGY;
    @SerializedName("date")
    private DateTime date = new DateTime();
    @SerializedName("type")
    private EventType type;
    @SerializedName("subType")
    private EventSubType subType;
    @SerializedName("identifiers")
    private Identifier identifiers;
    @SerializedName("modifiedFields")
    private T modifiedFields;

    /**
     * modified must be non-null, because its uid and general name are read first. Example: an
     * original with uid "a" and a modified copy with uid "b" gives CREATION with subtype COPIED.
     */
    public History(AllergyEntity original, AllergyEntity modified) {
        identifiers = new Identifier(modified.getUniqueIdentifier(), modified.getGeneralName());
        // A missing original or an original without a uid means the record is new, so no diff is
        // computed.
        if (original == null || TextUtils.isEmpty(original.getUniqueIdentifier())) {
            type = EventType.CREATION;
        } else {
            if (!original.getUniqueIdentifier().equals(modified.getUniqueIdentifier())) {
                type = EventType.CREATION;
                subType = EventSubType.COPIED;
            } else {
                // Both deleted flags must be non-null here, because unboxing a null Boolean throws
                // NullPointerException. Deleting a record that is already deleted falls through to
                // MODIFICATION.
                if (modified.getDeleted() && !original.getDeleted()) {
                    type = EventType.DELETION;
                } else {
                    type = EventType.MODIFICATION;
                    // modifiedFields can still end up null when the records differ only in fields
                    // the diff skips, such as the validated flags.
                    if (!original.equals(modified)) {
                        modifiedFields = (T) original.getModifiedFields(modified);
                    }
                }
            }
        }
    }

    public TopicType getTopic() {
        return topic;
    }

    public void setTopic(TopicType topic) {
        this.topic = topic;
    }

    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public EventSubType getSubType() {
        return subType;
    }

    public void setSubType(EventSubType subType) {
        this.subType = subType;
    }

    public Identifier getIdentifiers() {
        return identifiers;
    }

    public void setIdentifiers(Identifier identifiers) {
        this.identifiers = identifiers;
    }

    public ModifiedFields getModifiedFields() {
        return modifiedFields;
    }

    public void setModifiedFields(T modifiedFields) {
        this.modifiedFields = modifiedFields;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing History; it keeps the uid
     * and name taken from the modified entity.
     */
    public class Identifier {
        @SerializedName("uid")
        private String uid;
        @SerializedName("name")
        private String name;

        public Identifier(){};

        public Identifier(String uid, String name) {
            this.uid = uid;
            this.name = name;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


}
