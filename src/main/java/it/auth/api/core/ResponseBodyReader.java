package it.auth.api.core;

import java.io.FilterReader;
import java.io.IOException;

import okhttp3.Response;

/**
 * A Reader that wraps a ResponseBody, ensuring that the ResponseBody is closed when the Reader is closed.
 */
public class ResponseBodyReader extends FilterReader {

    private final Response response;

    public ResponseBodyReader(Response response) throws IOException {
        // charStream decodes using the charset from the response's Content-Type, defaulting to
        // UTF-8.
        super(response.body().charStream());
        this.response = response;
    }

    @Override
    public void close() throws IOException {
        // The reader closes first, then the response, which releases its connection. Callers close
        // only this reader.
        super.close();
        this.response.close();
    }
}
