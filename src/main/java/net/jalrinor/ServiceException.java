/*
 * Unchecked exception for service-layer failures. Its constructors pass the message and cause
 * straight to RuntimeException, so callers need no throws clause.
 */
package net.jalrinor;

public class ServiceException extends RuntimeException {

    /**
     * Fixed id, so serialized instances stay compatible.
     */
    private static final long serialVersionUID = 475022994858770424L;

    public ServiceException() {
        super();
    }

    public ServiceException(String detailMessage) {
        super(detailMessage);
    }

    public ServiceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ServiceException(Throwable throwable) {
        super(throwable);
    }

}
