/*
 * An IOException, so business failures take the usual IO error path. getBizDataCast returns the
 * carried body as whatever type the caller names.
 */
package retrofit2.ext;

import java.io.IOException;

/**
 * A response that arrived but reports a business failure; carries the converted body.
 */
public class BizFailureException extends IOException {

    private final Object bizData;

    public BizFailureException(Object bizData) {
        super("business failure: " + bizData);
        this.bizData = bizData;
    }

    @SuppressWarnings("unchecked")
    public <T> T getBizDataCast() {
        // Unchecked cast: a wrong type argument only fails where the caller uses the value.
        return (T) bizData;
    }
}
