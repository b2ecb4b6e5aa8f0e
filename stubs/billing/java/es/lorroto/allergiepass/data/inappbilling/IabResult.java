/*
 * STAND-IN for Google Play in-app billing (see IabHelper): the result of a billing operation.
 */
package es.lorroto.allergiepass.data.inappbilling;

public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public String getMessage() {
        return message;
    }
}
