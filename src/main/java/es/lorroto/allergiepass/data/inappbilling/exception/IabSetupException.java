package es.lorroto.allergiepass.data.inappbilling.exception;

/**
 * For InappBilling
 * Exception thrown during setup of the In-App Billing service.
 */
public class IabSetupException extends IabException {
    public IabSetupException(String message) { super(message); }
    /**
     * Keeps the underlying failure as the cause so its stack trace is not lost.
     */
    public IabSetupException(String message, Throwable cause) { super(message, cause); }
}
