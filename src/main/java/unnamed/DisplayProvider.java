/*
 * Hands out one display-listing object per Context, cached in a weak map and guarded by a lock,
 * and lists displays through the platform display service reached from the application context
 * when one exists.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.util.WeakHashMap;

public final class DisplayProvider {
    private static final WeakHashMap<Context, DisplayProvider> instances = new WeakHashMap();
    private final Context context;

    private DisplayProvider(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;

    }

    public static DisplayProvider getInstance(Context context) {
        // The lock on the shared map makes two threads that ask for the same context get the same
        // instance.
        synchronized(instances) {
            DisplayProvider provider = (DisplayProvider)instances.get(context);
            if(provider == null) {
                provider = new DisplayProvider(context);
                instances.put(context, provider);
            }

            return provider;
        }
    }

    public Display[] getDisplays2() {
        DisplayManager dm = (DisplayManager)this.context.getSystemService("display");
        return dm.getDisplays();
    }
}
