/*
 * An IOException for non-2xx replies, with a message made from the code and the reason, e.g. "HTTP
 * 404 Not Found".
 */
package retrofit2.ext;

import java.io.IOException;

import retrofit2.Response;

/**
 * A call answered with an HTTP status outside 2xx; keeps the response, whose error body may hold
 * the server's error message.
 */
public class HttpFailureException extends IOException {

    /**
     * Transient, so the Response is not serialized, and a deserialized copy of this exception
     * returns null here.
     */
    private final transient Response<?> response;

    public HttpFailureException(Response<?> response) {
        super("HTTP " + response.code() + " " + response.message());
        this.response = response;
    }

    public Response<?> getResponse() {
        return response;
    }
}
