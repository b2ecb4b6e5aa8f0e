/*
 * Throwable that carries a JsonResponse status code and adds it to the message text.
 */
package es.lorroto.allergiepass.data.webservice.exception;

import es.lorroto.allergiepass.data.jsonentity.JsonResponse;

public class ApassException extends Throwable {

    JsonResponse.StatusType status;

    public ApassException(JsonResponse.StatusType status){
        this.status = status;
    }

    public ApassException(JsonResponse.StatusType status, Throwable t){
        super(t);
        this.status = status;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        // With a cause, super.getMessage() holds the cause's toString(), so that text comes first
        // on its own line. Without one, only the status line remains.
        return (message == null ? "" : message + "\n") + "Status code: " + status;
    }
}
