/*
 * STAND-IN for Google Play in-app billing (see IabHelper): a failed billing operation.
 */
package es.lorroto.allergiepass.data.inappbilling;

public class IabException extends Exception {

    public IabException(IabResult result) {
        super(result.getMessage());
    }
}
