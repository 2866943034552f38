package unnamed;

import android.content.Context;

public class RepositoryFactory {

    /**
     * Each call returns a new ErrorParser.
     */
    ErrorParser createRepository(Context context, AnalyticsLogger logger) {
        return new ErrorParser(context, logger);
    }

}
