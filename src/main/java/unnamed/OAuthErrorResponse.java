/*
 * Represents an OAuth error reply as an error code and an optional description, read from a JSON
 * object by READER. The constructor keeps the code only when it is in ERROR_CODES and stores
 * "unknown" otherwise, so getError returns one of four values.
 */
package unnamed;

import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.json.JsonReader;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class OAuthErrorResponse {
    private final String error;
    private final String errorDescription;

    public static final Set<String> ERROR_CODES = new HashSet<String>(Arrays.asList(
            "invalid_request",
            "invalid_grant",
            "unsupported_grant_type"));

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public OAuthErrorResponse(String error, String errorDescription) {
        // Membership decides the stored code: "invalid_grant" is kept, while "invalid_scope" or
        // null becomes "unknown"; the description is kept as given, null included.
        if (ERROR_CODES.contains(error)) {
            this.error = error;
        } else {
            this.error = "unknown";
        }
        this.errorDescription = errorDescription;
    }

    public final static JsonReader<OAuthErrorResponse> READER = new JsonReader<OAuthErrorResponse>() {
        @Override
        public final OAuthErrorResponse d(JsonInput parser) throws IOException, JsonReadException {
            JsonInputLocation tokenLocation = JsonReader.b(parser);

            String tag = null;
            String error = null;
            String errorDescription = null;

            // Fields are read in whatever order they arrive; after the name is taken, nextToken
            // moves onto its value before the value is read.
            while (parser.currentToken() == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                tag = parser.currentName();
                parser.nextToken();

                try {
                    if (tag.equals("error")) {
                        error = JsonReader.h.f(parser, tag, error);
                    } else if (tag.equals("error_description")) {
                        errorDescription = JsonReader.h.f(parser, tag, errorDescription);
                    } else {
                        JsonReader.j(parser);
                    }
                } catch (JsonReadException ex) {
                    // The failing field's tag is passed to ex.a, and the exception returned by
                    // that call is thrown.
                    throw ex.a(tag);
                }
            }
            JsonReader.a(parser);

            // Only error is required; a missing error_description leaves the description null.
            if (error == null) {
                throw new JsonReadException("missing field \"error\"", tokenLocation);
            }

            return new OAuthErrorResponse(error, errorDescription);
        }
    };
}
