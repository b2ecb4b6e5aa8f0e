/*
 * Holds what is recorded of one received push notification as seven string fields that this class
 * exposes only through getters. It declares no setters or constructor, so its own code never
 * assigns them and they start out null.
 */
package es.lorroto.hallelujah.debugLog;

/**
 * A received push notification, as a notification logger would record it.
 */
public class NotificationEvent extends Event {

    private String pushType;
    private String received;
    private String title;
    private String message;
    private String matchId;
    private String schemaUrl;
    private String payload;

    public String getPushType() {
        return pushType;
    }

    public String getReceived() {
        return received;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public String getPayload() {
        return payload;
    }
}
