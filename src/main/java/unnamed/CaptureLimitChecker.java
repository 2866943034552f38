/*
 * Validates a list by counting its rg1 and ot3 instances: more than one of either logs an error
 * under the UseCaseOccupancy tag and returns false, while anything else, an empty list included,
 * returns true.
 */
package unnamed;

import android.util.Log;

import java.util.List;

public final class CaptureLimitChecker {

    public static boolean checkCaptureLimits(List<as3> useCases) {
        int imageCaptureCount = 0;
        int videoCaptureCount = 0;

        for (final as3 useCase : useCases) {
            if (useCase instanceof rg1) {
                imageCaptureCount++;
            } else if (useCase instanceof ot3) {
                videoCaptureCount++;
            }
        }

        // The rg1 count is checked first, so when both counts exceed one only the image-capture
        // message is logged.
        if (imageCaptureCount > 1) {
            Log.e("UseCaseOccupancy", "Exceeded max simultaneously bound image capture use cases.");
            return false;
        }

        if (videoCaptureCount > 1) {
            Log.e("UseCaseOccupancy", "Exceeded max simultaneously bound video capture use cases.");
            return false;
        }

        return true;
    }
}
