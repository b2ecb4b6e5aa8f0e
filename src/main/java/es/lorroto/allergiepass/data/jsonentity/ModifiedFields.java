package es.lorroto.allergiepass.data.jsonentity;

/**
 * Interface for changes tracing.
 */
public interface ModifiedFields {

    /**
     * Compares current instance of object with another instance and returns fields, which have been changed
     * @param o instance to compare to
     * @return object with fields, which contain changed values. Everything else should be null.
     */
    public ModifiedFields getModifiedFields(ModifiedFields o);

}
