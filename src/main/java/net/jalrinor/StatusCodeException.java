/*
 * Extends ServiceException with an integer status code that is fixed at construction and read
 * through getStatusCode; no constructor accepts a cause.
 */
package net.jalrinor;

/**
 * 携带状态码的服务异常
 */
public class StatusCodeException extends ServiceException {

    private static final long serialVersionUID = 1L;
    private final int mStatusCode;

    public StatusCodeException(String detailMessage, int statusCode) {
        super(detailMessage);
        this.mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

}
