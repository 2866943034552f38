package unnamed;

import android.content.Context;

public class RepositoryFactory {

    /**
     * Each call returns a new FileStorage, typed as ErrorParser.
     */
    ErrorParser createRepository(Context context, AnalyticsLogger logger) {
        return new FileStorage(context, logger);
    }

}
