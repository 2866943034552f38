/*
 * Builds a pt3 from a ql through the ot3.b builder: fixed builder values plus the default
 * display's current rotation, and, for a non-null config, one of two kh1 values chosen by whether
 * config.c of that rotation is 90 or 270.
 */
package unnamed;

import android.content.Context;
import android.view.WindowManager;

public final class qt3 implements py<pt3> {
    private final WindowManager windowManager;

    public qt3(Context context) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public pt3 a(ql config) {
        ot3.b builder = ot3.b.c(ot3.w.a(config));

        n13.b oseBuilder = new n13.b();
        oseBuilder.q(1);
        builder.m(oseBuilder.l());

        builder.p(mk.a);

        gn.a mirBuilder = new gn.a();
        mirBuilder.m(1);
        builder.l(mirBuilder.f());

        builder.k(ek.a);

        int rot = windowManager.getDefaultDisplay().getRotation();

        builder.u(rot);

        // A null config skips only this choice; the rotation read from the WindowManager is set
        // either way.
        if (config != null) {
            int rotation = config.c(rot);
            boolean swapped = (rotation == 90 || rotation == 270);
            builder.r(swapped ? kh1.c : kh1.b);
        }

        return builder.b();
    }
}
