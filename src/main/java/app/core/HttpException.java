package app.core;

import java.io.IOException;

/**
 * An exception indicating that an http request failed, carrying the response status code.
 */
public final class HttpException extends IOException {
    private final int statusCode;

    public HttpException(int statusCode) {
        this("Http request failed", statusCode);
    }

    public HttpException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException(String message, int statusCode, Throwable cause) {
        // The code is appended to the message, so new HttpException(404) reads "Http request
        // failed, status code: 404".
        super(message + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }
}
