/*
 * Connects CardViewWrapper's view fields to the views of a layout and later disconnects them. The
 * constructor looks up each view in source by its id and assigns it to the matching field on the
 * target. unbind clears all of those fields and the target reference. The binder must be built
 * before the wrapper touches any view field, and unbind may succeed only once.
 */
package com.cysavio.secureapp.ui.card.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavio.secureapp.ui.util.views.BackgroundConstraintLayout;
import com.cysavio.secureapp.ui.util.views.custom.FlipLayout;
import com.cysavio.secureapp.ui.util.views.swipe_layout.CustomSwipeLayout;

import unnamed.ViewIds;

public class CardViewWrapper_ViewBinding implements Unbinder {

    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private CardViewWrapper target;

    public CardViewWrapper_ViewBinding(CardViewWrapper target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of another type makes ButterKnife
        // throw here instead of leaving a null field; the string names the field in that error.
        target.tvCardName = Utils.findRequiredViewAsType(source, ViewIds.tvCardName, "field 'tvCardName'", TextView.class);
        target.tvExpirationMessage = Utils.findRequiredViewAsType(source, ViewIds.tvExpirationMessage, "field 'tvExpirationMessage'", TextView.class);
        target.bclCardTop = Utils.findRequiredViewAsType(source, ViewIds.bclCardTop, "field 'bclCardTop'", BackgroundConstraintLayout.class);
        target.bclCardBottom = Utils.findRequiredViewAsType(source, ViewIds.bclCardBottom, "field 'bclCardBottom'", BackgroundConstraintLayout.class);
        target.tvCardBankName = Utils.findRequiredViewAsType(source, ViewIds.tvCardBankName, "field 'tvCardBankName'", TextView.class);
        target.ivPaymentSystemLogo = Utils.findRequiredViewAsType(source, ViewIds.ivPaymentSystemLogo, "field 'ivPaymentSystemLogo'", ImageView.class);
        target.tvPin = Utils.findRequiredViewAsType(source, ViewIds.tvPin, "field 'tvPin'", TextView.class);
        target.tvCvv = Utils.findRequiredViewAsType(source, ViewIds.tvCvv, "field 'tvCvv'", TextView.class);
        target.tvCardNumber = Utils.findRequiredViewAsType(source, ViewIds.tvCardNumber, "field 'tvCardNumber'", TextView.class);
        target.tvCurrency = Utils.findRequiredViewAsType(source, ViewIds.tvCurrency, "field 'tvCurrency'", TextView.class);
        target.tvExpirationDateTitle = Utils.findRequiredViewAsType(source, ViewIds.tvExpirationDateTitle, "field 'tvExpirationDateTitle'", TextView.class);
        target.tvExpirationDate = Utils.findRequiredViewAsType(source, ViewIds.tvExpirationDate, "field 'tvExpirationDate'", TextView.class);
        target.tvCardHolderName = Utils.findRequiredViewAsType(source, ViewIds.tvCardHolderName, "field 'tvCardHolderName'", TextView.class);
        target.tvCompanyName = Utils.findRequiredViewAsType(source, ViewIds.tvCompanyName, "field 'tvCompanyName'", TextView.class);
        target.btnFlip = Utils.findRequiredViewAsType(source, ViewIds.btnFlip, "field 'btnFlip'", ImageView.class);
        target.flipLayout = Utils.findRequiredViewAsType(source, ViewIds.flipLayout, "field 'flipLayout'", FlipLayout.class);
        // These three fields are declared as plain View, so the lookup needs no type check.
        target.btnFlipBottom = Utils.findRequiredView(source, ViewIds.btnFlipBottom, "field 'btnFlipBottom'");
        target.cardViewBack = Utils.findRequiredView(source, ViewIds.cardViewBack, "field 'cardViewBack'");
        target.cardViewFront = Utils.findRequiredView(source, ViewIds.cardViewFront, "field 'cardViewFront'");
        target.swipeLayoutBack = Utils.findRequiredViewAsType(source, ViewIds.swipeLayoutBack, "field 'swipeLayoutBack'", CustomSwipeLayout.class);
        target.swipeLayoutFront = Utils.findRequiredViewAsType(source, ViewIds.swipeLayoutFront, "field 'swipeLayoutFront'", CustomSwipeLayout.class);
    }


    @Override
    public void unbind() {
        CardViewWrapper target = this.target;
        // A second unbind fails fast with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binder no longer refers to the wrapper.
        this.target = null;

        // Nulling all 21 fields drops the wrapper's references to the views, so any later wrapper
        // method that touches a view throws NullPointerException.
        target.tvCardName = null;
        target.tvExpirationMessage = null;
        target.bclCardTop = null;
        target.bclCardBottom = null;
        target.tvCardBankName = null;
        target.ivPaymentSystemLogo = null;
        target.tvPin = null;
        target.tvCvv = null;
        target.tvCardNumber = null;
        target.tvCurrency = null;
        target.tvExpirationDateTitle = null;
        target.tvExpirationDate = null;
        target.tvCardHolderName = null;
        target.tvCompanyName = null;

        target.btnFlip = null;
        target.flipLayout = null;
        target.btnFlipBottom = null;
        target.cardViewBack = null;
        target.cardViewFront = null;

        target.swipeLayoutBack = null;
        target.swipeLayoutFront = null;
    }
}
