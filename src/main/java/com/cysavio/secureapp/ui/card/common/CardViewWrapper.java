/*
 * Shows one payment card's data on a two-sided, flippable card view and lets the user copy
 * selected fields. The constructor binds the views, sets up flip and swipe, and wires the copy
 * actions. bindCard then fills every view from a CardModel, while applyChanges refreshes only the
 * views named by diff payload markers. Both store the model in card, which the card-number copy
 * reads. applyColorScheme stores cardColor, which setPaymentSystemLogo reads to pick a light or
 * dark logo, so the color must be applied before the logo. Each copy action puts text on the
 * clipboard and then runs the onCopied callback.
 */
package com.cysavio.secureapp.ui.card.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysavio.secureapp.ui.util.views.BackgroundConstraintLayout;
import com.cysavio.secureapp.ui.util.views.custom.FlipLayout;
import com.cysavio.secureapp.ui.util.views.swipe_layout.CustomSwipeLayout;

import java.util.List;

import unnamed.Backgrounds;
import unnamed.CardDiff;
import unnamed.CardModel;
import unnamed.AppStrings;
import unnamed.Colors;
import unnamed.DateFormatter;
import unnamed.DateValue;
import unnamed.Drawables;
import org.threeten.bp.LocalDateTime;
import unnamed.PaymentSystem;
import unnamed.TextCase;
import unnamed.UiUtils;
import unnamed.ViewBinder;
import unnamed.ViewIds;
import unnamed.ViewUtils;

public class CardViewWrapper {

    /**
     * Run after every clipboard copy, whichever field was copied.
     */
    private final Runnable onCopied;
    /**
     * Null until bindCard or applyChanges runs; copyCardNumber reads it, so copying the number
     * before either call throws NullPointerException.
     */
    private CardModel card;
    /**
     * Resolved color of the current card, written by applyColorScheme and read by
     * setPaymentSystemLogo; it is 0 until a color has been applied.
     */
    private int cardColor;

    @BindView(ViewIds.tvCardName)
    TextView tvCardName;
    @BindView(ViewIds.tvExpirationMessage)
    TextView tvExpirationMessage;
    @BindView(ViewIds.bclCardTop)
    BackgroundConstraintLayout bclCardTop;
    @BindView(ViewIds.bclCardBottom)
    BackgroundConstraintLayout bclCardBottom;
    @BindView(ViewIds.tvCardBankName)
    TextView tvCardBankName;
    @BindView(ViewIds.ivPaymentSystemLogo)
    ImageView ivPaymentSystemLogo;
    @BindView(ViewIds.tvPin)
    TextView tvPin;
    @BindView(ViewIds.tvCvv)
    TextView tvCvv;
    @BindView(ViewIds.tvCardNumber)
    TextView tvCardNumber;
    @BindView(ViewIds.tvCurrency)
    TextView tvCurrency;
    @BindView(ViewIds.tvExpirationDateTitle)
    TextView tvExpirationDateTitle;
    @BindView(ViewIds.tvExpirationDate)
    TextView tvExpirationDate;
    @BindView(ViewIds.tvCardHolderName)
    TextView tvCardHolderName;
    @BindView(ViewIds.tvCompanyName)
    TextView tvCompanyName;
    @BindView(ViewIds.btnFlip)
    ImageView btnFlip;
    @BindView(ViewIds.flipLayout)
    FlipLayout flipLayout;
    @BindView(ViewIds.btnFlipBottom)
    View btnFlipBottom;
    @BindView(ViewIds.cardViewBack)
    View cardViewBack;
    @BindView(ViewIds.cardViewFront)
    View cardViewFront;
    @BindView(ViewIds.swipeLayoutBack)
    CustomSwipeLayout swipeLayoutBack;
    @BindView(ViewIds.swipeLayoutFront)
    CustomSwipeLayout swipeLayoutFront;

    /**
     * Passes no flip listener and disables swiping, so the flip button is hidden.
     */
    public CardViewWrapper(View rootView, Runnable onCopied) {
        this(rootView, onCopied, null, false);
    }

    public CardViewWrapper(View rootView, Runnable onCopied, View.OnClickListener onFlip,
                           boolean isSwipeEnable) {
        this(rootView, onCopied, onFlip, Drawables.FLIP_BUTTON, isSwipeEnable);
    }

    public CardViewWrapper(View rootView, Runnable onCopied, View.OnClickListener onFlip,
                           int btnFlipDrawableRes, boolean isSwipeEnable) {
        // This must come first, because every @BindView field is null until it is filled here, and
        // the lines below dereference btnFlip and the swipe layouts.
        ButterKnife.bind(this, rootView);
        btnFlip.setImageResource(btnFlipDrawableRes);
        swipeLayoutBack.setSwipeEnabled(isSwipeEnable);
        swipeLayoutFront.setSwipeEnabled(isSwipeEnable);

        // Without a flip handler the top flip button is removed from layout with GONE; the bottom
        // flip area stays visible but gets no listener.
        if (onFlip == null) {
            btnFlip.setVisibility(View.GONE);
        } else {
            btnFlip.setOnClickListener(onFlip);
            btnFlipBottom.setOnClickListener(onFlip);
        }

        this.onCopied = onCopied;
        // These copy handlers are registered once and read their state only when a copy happens,
        // so later binds need not register them again.
        ViewBinder.setCopyListener(tvCardNumber, this::copyCardNumber);
        ViewBinder.setCopyListener(tvExpirationDate, this::copyExpirationDate);
        ViewBinder.setCopyListener(tvCardHolderName, this::copyCardHolderName);
    }

    private Context getContext() {
        return tvCardName.getContext();
    }

    private void copyCardNumber() {
        // Copies the unformatted number from the model, not the formatted text shown in
        // tvCardNumber.
        copyString(card.getNumber(), AppStrings.CARD_NUMBER);
    }

    private void copyExpirationDate() {
        copyText(tvExpirationDate, AppStrings.EXPIRATION_DATE);
    }

    private void copyCardHolderName() {
        copyText(tvCardHolderName, AppStrings.CARD_HOLDER_NAME);
    }

    /**
     * Copies whatever the view currently shows, so the expiration date and holder name are copied
     * in their displayed form.
     */
    private void copyText(TextView textView, int titleRes) {
        UiUtils.copyToClipboardWithLabelRes(getContext(), textView.getText().toString(), titleRes);
        onCopied.run();
    }

    private void copyString(String s, int titleRes) {
        UiUtils.copyToClipboardWithLabelRes(getContext(), s, titleRes);
        onCopied.run();
    }

    private void setBackgroundImage(String backgroundUri) {
        // The drawable is loaded once and shared by the top and bottom layouts.
        Drawable drawable = Backgrounds.load(getContext(), backgroundUri);
        bclCardTop.setContentDrawable(drawable);
        bclCardBottom.setContentDrawable(drawable);
    }

    private void applyColorScheme(String colorHex) {
        // The parsed or default color is kept in cardColor for the later logo choice.
        cardColor = UiUtils.parseColorOrDefault(getContext(), colorHex, Colors.DEFAULT_CARD_COLOR);
        int alpha = 128;
        // Both halves get the same color and the same alpha of 128, so they match.
        bclCardTop.setColor(cardColor, alpha);
        bclCardBottom.setColor(cardColor, alpha);

        // Text takes the color that contrasts with the card, its shadow the opposite one
        int primaryColor = UiUtils.selectColorForBackground(getContext(), cardColor,
                Colors.LIGHT_TEXT, Colors.DARK_TEXT);
        int secondaryColor = UiUtils.selectColorForBackground(getContext(), cardColor,
                Colors.DARK_TEXT, Colors.LIGHT_TEXT);
        // The shadow has radius 10 and is offset 2 pixels down with no sideways offset. It is
        // applied only to the number, currency, expiration date, holder name and company name.
        float shadowSize = 10.0f;
        float xOffset = 0.0f;
        float yOffset = 2.0f;
        tvPin.setTextColor(primaryColor);
        tvCvv.setTextColor(primaryColor);
        tvCardNumber.setTextColor(primaryColor);
        tvCardNumber.setShadowLayer(shadowSize, xOffset, yOffset, secondaryColor);
        tvCurrency.setTextColor(primaryColor);
        tvCurrency.setShadowLayer(shadowSize, xOffset, yOffset, secondaryColor);
        tvExpirationDate.setTextColor(primaryColor);
        tvExpirationDate.setShadowLayer(shadowSize, xOffset, yOffset, secondaryColor);
        tvExpirationDateTitle.setTextColor(primaryColor);
        tvCardHolderName.setTextColor(primaryColor);
        tvCardHolderName.setShadowLayer(shadowSize, xOffset, yOffset, secondaryColor);
        tvCompanyName.setTextColor(primaryColor);
        tvCompanyName.setShadowLayer(shadowSize, xOffset, yOffset, secondaryColor);
        tvPin.setTextColor(primaryColor);
        tvCvv.setTextColor(primaryColor);
        tvCardBankName.setTextColor(primaryColor);
        // The flip icon is tinted with the text color, so it contrasts with the card the same way
        // the text does.
        btnFlip.setColorFilter(primaryColor);
    }

    /**
     * Picks one of three states. No date or a future date hides the badge with INVISIBLE, which
     * keeps its layout space; a value equal to now shows the expires-today badge; a value already
     * passed shows the expired badge.
     */
    private void updateExpirationMessage(LocalDateTime expirationDate) {
        if (expirationDate == null) {
            tvExpirationMessage.setVisibility(View.INVISIBLE);
            return;
        }

        DateValue currentDate = DateValue.now();
        DateValue expirationAsDate = DateValue.fromExpiration(expirationDate);

        // Equality is checked before ordering, so an equal value is reported as expiring today
        // rather than expired.
        if (currentDate.equals(expirationAsDate)) {
            tvExpirationMessage.setVisibility(View.VISIBLE);
            tvExpirationMessage.setBackgroundResource(Drawables.TODAY);
            tvExpirationMessage.setText(AppStrings.EXPIRES_TODAY);
            return;
        }

        // A positive compareTo means the current value is after the expiration value.
        if (currentDate.compareTo(expirationAsDate) > 0) {
            tvExpirationMessage.setVisibility(View.VISIBLE);
            tvExpirationMessage.setBackgroundResource(Drawables.EXPIRED);
            tvExpirationMessage.setText(AppStrings.EXPIRED);
            return;
        }

        tvExpirationMessage.setVisibility(View.INVISIBLE);
    }

    public void setCardName(String title) {
        tvCardName.setText(title);
    }

    public void setCardNumber(String number) {
        // Long press is enabled only when a number exists; null or empty input still shows
        // whatever the formatter returns.
        tvCardNumber.setText(DateFormatter.formatCardNumber(number));
        tvCardNumber.setLongClickable(!TextUtils.isEmpty(number));
    }

    public void setRawCardNumber(String cardNumber) {
        // Shows the text exactly as given, with no formatting and no change to the long-click
        // state.
        tvCardNumber.setText(cardNumber);
    }

    public void setCurrency(String currency) {
        tvCurrency.setText(currency);
    }

    public void setCvv(String cvv) {
        // The text is the CVV label, then a space and the value; for example, cvv "123" gives the
        // label followed by " 123". For null or empty cvv only the label is shown.
        StringBuilder builder = new StringBuilder(getContext().getString(AppStrings.CVV));
        if (!TextUtils.isEmpty(cvv)) {
            builder.append(" ");
            builder.append(cvv);
        }
        tvCvv.setText(builder.toString());
    }

    public void setExpirationDate(LocalDateTime expirationDate) {
        // Month and two-digit year; the date text and its title are set together, then the status
        // badge is refreshed from the same date.
        String dateText = DateFormatter.format(getContext(), expirationDate, "MM/yy");
        ViewBinder.setExpirationText(dateText, tvExpirationDate, tvExpirationDateTitle);
        updateExpirationMessage(expirationDate);
    }

    public void setPin(String pin) {
        // Same label-plus-value layout as setCvv, with the PIN label.
        StringBuilder builder = new StringBuilder(getContext().getString(AppStrings.PIN));
        if (!TextUtils.isEmpty(pin)) {
            builder.append(" ");
            builder.append(pin);
        }
        tvPin.setText(builder.toString());
    }

    public void setCardBankName(String bankName) {
        tvCardBankName.setText(bankName);
    }

    public void setCardHolderName(String cardHolderName) {
        // Capitalized before display, and copyCardHolderName copies this capitalized form.
        tvCardHolderName.setText(TextCase.capitalize(cardHolderName));
    }

    public void setCompanyName(String companyName) {
        tvCompanyName.setText(TextCase.capitalize(companyName));
    }

    /**
     * Sets every field in full. applyColorScheme runs before setPaymentSystemLogo because the logo
     * choice reads the cardColor that it stores.
     */
    public void bindCard(CardModel card) {
        this.card = card;
        setCardName(card.getTitle());
        setExpirationDate(card.getExpirationDate());
        setCardBankName(card.getBankName());
        setCardNumber(card.getNumber());
        setCurrency(card.getCurrency());
        setCardHolderName(card.getCardHolderName());
        setCompanyName(card.getCompanyName());
        setPin(card.getPin());
        setCvv(card.getCvv());
        applyColorScheme(card.getColor());
        setBackgroundImage(card.getBackground());
        setPaymentSystemLogo(card.getPaymentSystem());
        // The angle is reset to 0 so each bind starts from the same rotation, whatever flips
        // happened before.
        flipLayout.setAngle(0.0f);
    }

    public void setPaymentSystemLogo(PaymentSystem paymentSystem) {
        // A resource id of 0 means there is no logo, and the image is then hidden with INVISIBLE,
        // keeping its space. The light or dark variant follows the cardColor from the last
        // applyColorScheme.
        int logo = ViewUtils.getEffectiveSize(paymentSystem, UiUtils.isLightColor(cardColor));
        if (logo != 0) {
            ivPaymentSystemLogo.setImageResource(logo);
            ivPaymentSystemLogo.setVisibility(View.VISIBLE);
        } else {
            ivPaymentSystemLogo.setVisibility(View.INVISIBLE);
        }
    }

    public void flip() {
        flipLayout.flip();
    }

    // Payloads may be nested lists; each field marker refreshes only its own view
    public void applyChanges(CardModel card, List<Object> diffPayloads) {
        // Stored first so later number copies use the updated model.
        this.card = card;
        for (Object payload : diffPayloads) {
            // A nested list is handled recursively with the same card. It then falls through the
            // marker checks, which compare by identity and so cannot match a list.
            if (payload instanceof List) {
                applyChanges(card, (List<Object>) payload);
            }

            // Markers are compared with ==, so only the CardDiff.Fields instances themselves
            // match; any other payload is ignored.
            if (payload == CardDiff.Fields.Title) {
                setCardName(card.getTitle());
            }

            if (payload == CardDiff.Fields.BankName) {
                setCardBankName(card.getBankName());
            }

            if (payload == CardDiff.Fields.Color) {
                // Only the color scheme is redone here; the logo is refreshed, using the new
                // cardColor, only by a PaymentSystem marker.
                applyColorScheme(card.getColor());
            }

            if (payload == CardDiff.Fields.Background) {
                setBackgroundImage(card.getBackground());
            }

            if (payload == CardDiff.Fields.Number) {
                setCardNumber(card.getNumber());
            }

            if (payload == CardDiff.Fields.CardHolderName) {
                setCardHolderName(card.getCardHolderName());
            }

            if (payload == CardDiff.Fields.CompanyName) {
                setCompanyName(card.getCompanyName());
            }

            if (payload == CardDiff.Fields.ExpirationDate) {
                // setExpirationDate also refreshes the expiration badge.
                setExpirationDate(card.getExpirationDate());
            }

            if (payload == CardDiff.Fields.Cvv) {
                setCvv(card.getCvv());
            }

            if (payload == CardDiff.Fields.Currency) {
                setCurrency(card.getCurrency());
            }

            if (payload == CardDiff.Fields.PaymentSystem) {
                setPaymentSystemLogo(card.getPaymentSystem());
            }

            if (payload == CardDiff.Fields.Pin) {
                setPin(card.getPin());
            }
        }
    }

    public void setClickListeners(View.OnClickListener clickListener) {
        // One listener is shared by the three copyable texts and both card halves; the handler
        // gets the clicked view to tell them apart.
        tvCardNumber.setOnClickListener(clickListener);
        tvExpirationDate.setOnClickListener(clickListener);
        tvCardHolderName.setOnClickListener(clickListener);
        bclCardTop.setOnClickListener(clickListener);
        bclCardBottom.setOnClickListener(clickListener);
    }

    public void setLongClickListeners(View.OnClickListener clickListener) {
        // Adapts a click listener to long presses on the two card halves only. Returning true
        // marks the long press as consumed, so no click follows it.
        View.OnLongClickListener onLongClickListener = view -> {
            clickListener.onClick(view);
            return true;
        };

        bclCardTop.setOnLongClickListener(onLongClickListener);
        bclCardBottom.setOnLongClickListener(onLongClickListener);
    }
}
