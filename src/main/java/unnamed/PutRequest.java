/*
 * A request fixed to HTTP PUT; the token, url, handler and body pass unchanged to BaseRequest.
 */
package unnamed;

public class PutRequest extends BaseRequest {

    public PutRequest(String token, String url, ResponseHandler responseHandler, String body) {
        super(token, url, responseHandler, HttpMethod.PUT, body);
    }

}
