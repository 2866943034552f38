/*
 * Holds the close and subscribe buttons and the discount, price and timer labels of the
 * promo_screen layout, which are found once by id under the root view. inflate builds the layout
 * and then hands it to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The view binding of layout promo_screen, in the form the build tools generate.
 */
public final class PromoScreenBinding {
    private final View rootView;

    public final ImageView btnClose;
    public final Button btnSubscribe;
    public final TextView tvDiscountLabel;
    public final TextView tvPriceLabel;
    public final TextView tvTimer;

    private PromoScreenBinding(View rootView, ImageView btnClose, Button btnSubscribe, TextView tvDiscountLabel,
                               TextView tvPriceLabel, TextView tvTimer) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnSubscribe = btnSubscribe;
        this.tvDiscountLabel = tvDiscountLabel;
        this.tvPriceLabel = tvPriceLabel;
        this.tvTimer = tvTimer;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with no parent and is not attached, so the caller adds getRoot() to
     * its own container.
     */
    public static PromoScreenBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.promo_screen, null, false));
    }

    /**
     * findViewById returns null for an id that this root does not contain. The constructor does
     * not check for that, so any field can end up null.
     */
    public static PromoScreenBinding bind(View rootView) {
        return new PromoScreenBinding(rootView,
                rootView.findViewById(R.id.btnClose),
                rootView.findViewById(R.id.btnSubscribe),
                rootView.findViewById(R.id.tvDiscountLabel),
                rootView.findViewById(R.id.tvPriceLabel),
                rootView.findViewById(R.id.tvTimer));
    }
}
