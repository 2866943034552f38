/*
 * Captures an OkHttp Response as its status code, headers and whole body as a String, all exposed
 * through getters.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Response;

public class HttpResult {

    private String body;
    private int statusCode;
    private Headers headers;

    HttpResult(int statusCode, String body, Headers headers) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
    }

    static HttpResult from(Response response) throws IOException {
        // body is null when the response carries none; ResponseBody.string() reads the body to its
        // end and consumes it.
        String body = response.body() == null? null : response.body().string();
        return new HttpResult(
                response.code(),
                body,
                response.headers()
        );
    }

    public String getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getHeader(String key) {
        // OkHttp's Headers.get ignores case and returns the last value for the name, or null when
        // the header is absent.
        return headers.get(key);
    }
}
