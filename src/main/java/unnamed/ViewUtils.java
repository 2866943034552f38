/*
 * Static view helpers: picking a payment system icon resource, switching password masking, showing
 * a shadow while a RecyclerView is scrolled, fading views in, and jumping to a list position.
 */
package unnamed;

import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewUtils {

    public static int getEffectiveSize(PaymentSystem paymentSystem, boolean primary) {
        // A null payment system gives 0 instead of a resource ID; otherwise primary selects the
        // normal icon and false selects the inverted one.
        if (paymentSystem == null) {
            return 0;
        }
        return primary
                ? paymentSystem.getIconResId()
                : paymentSystem.getInvertedIconResId();
    }

    public static void setPasswordVisibility(boolean showPassword, ImageView visibilityButton, TextView passwordTextView) {
        int drawableRes = showPassword? R.drawable.ic_password_visible : R.drawable.ic_password_hidden;
        visibilityButton.setImageResource(drawableRes);
        // Showing the password sets a null transformation, so the plain text is shown and
        // ellipsized at the end; hiding it masks the characters and turns ellipsizing off.
        PasswordTransformationMethod method = showPassword?
                null : PasswordTransformationMethod.getInstance();
        TextUtils.TruncateAt ellipsizeMode = showPassword? TextUtils.TruncateAt.END : null;
        passwordTextView.setEllipsize(ellipsizeMode);
        passwordTextView.setTransformationMethod(method);
    }

    // cardlist
    /** The shadow under the toolbar shows once the list is scrolled away from its top. */
    public static void attachElevation(androidx.recyclerview.widget.RecyclerView recyclerView, android.view.View shadow) {
        // The shadow starts hidden because no scroll event has fired yet, and INVISIBLE keeps its
        // layout space. canScrollVertically(-1) is true while content lies above the visible area.
        shadow.setVisibility(android.view.View.INVISIBLE);
        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(androidx.recyclerview.widget.RecyclerView rv, int dx, int dy) {
                shadow.setVisibility(rv.canScrollVertically(-1) ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
            }
        });
    }

    /** Sets the view's visibility, fading it in when it becomes visible. */
    public static void animateVisibility(android.view.View view, int visibility) {
        // The fade runs only when switching to VISIBLE from another state; a view that is already
        // visible, and every other target value, goes through a plain setVisibility.
        if (visibility == android.view.View.VISIBLE && view.getVisibility() != visibility) {
            ViewAnimations.fadeIn(view, 0);
        } else {
            view.setVisibility(visibility);
        }
    }

    public static void scrollTo(androidx.recyclerview.widget.RecyclerView recyclerView, int position) {
        // scrollToPosition jumps straight to the item without animating the scroll.
        recyclerView.scrollToPosition(position);
    }
}
