/*
 * Edits one payment card through EditCardPresenter. Every text field sends its full text to a
 * presenter setter on each change, and the presenter draws back through the PaymentCardView
 * callbacks, chiefly showCardLoading. Custom fields are rebuilt as rows from the shown card, and a
 * row's edits replace its entry in that card's field list. Currency and color come back from other
 * activities under their own request codes. The listeners call the presenter, so they are wired
 * only after super.onCreate.
 */
package com.cysavio.secureapp.ui.card.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysavio.secureapp.ui.card.currency.SelectCurrencyActivity;
import com.cysavio.secureapp.ui.card.edit.view.CustomEditableFieldViewWrapper;
import com.cysavio.secureapp.ui.common.color.SelectColorActivity;
import com.cysavio.secureapp.ui.common.custom_field.create.enter_field_name.EnterFieldNameDialogFragment;

import org.threeten.bp.LocalDateTime;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import unnamed.AppComponentHolder;
import unnamed.CardModel;
import unnamed.CustomField;
import unnamed.CustomFieldType;
import unnamed.DateFormatter;
import unnamed.DemoViewType;
import unnamed.ErrorCommand;
import unnamed.FieldType;
import unnamed.SearchListAdapter;
import unnamed.FieldTypeBottomSheet;
import unnamed.PaymentCardView;
import unnamed.PaymentSystem;
import unnamed.R;
import unnamed.ShareDialogs;
import unnamed.UiUtils;
import unnamed.ViewUtils;

/**
 * The payment card editor, the view of EditCardPresenter: a card without an id ("id_arg") is
 * created, one with an id is edited and can be deleted. Saving closes the screen.
 */
public class EditCardActivity extends MvpAppCompatActivity implements PaymentCardView {

    /**
     * This is the key the detail screen also uses; with no extra present, createPresenter passes
     * null to the presenter factory.
     */
    private static final String ID_ARG = "id_arg";
    /**
     * The two request codes must differ, since onActivityResult tells the results apart only by
     * them.
     */
    private static final int REQUEST_CURRENCY = 31;
    private static final int REQUEST_COLOR = 32;

    /**
     * Kept non-private because the generated binder assigns it directly.
     */
    @InjectPresenter
    EditCardPresenter presenter;

    private EditText etTitle;
    private EditText etNumber;
    private EditText etExpiry;
    private EditText etHolder;
    private EditText etCompany;
    private EditText etCvv;
    private EditText etPin;
    private TextView tvCurrency;
    private TextView tvColor;
    private LinearLayout llFields;
    /** The presenter's card as last shown: its custom fields take the values typed into their rows. */
    private CardModel card;
    private TextView tvError;
    private ImageView ivPaymentSystem;
    private View btnDelete;
    private View progress;

    public static Intent createIntent(Context context) {
        return new Intent(context, EditCardActivity.class);
    }

    public static Intent createIntent(Context context, String cardId) {
        return createIntent(context).putExtra(ID_ARG, cardId);
    }

    @ProvidePresenter
    EditCardPresenter createPresenter() {
        return AppComponentHolder.getAppComponent().getEditCardPresenter(getIntent().getStringExtra(ID_ARG));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_card);
        etTitle = findViewById(R.id.et_card_title);
        etNumber = findViewById(R.id.et_card_number);
        etExpiry = findViewById(R.id.et_card_expiry);
        etHolder = findViewById(R.id.et_card_holder);
        etCompany = findViewById(R.id.et_card_company);
        etCvv = findViewById(R.id.et_card_cvv);
        etPin = findViewById(R.id.et_card_pin);
        tvCurrency = findViewById(R.id.tv_card_currency);
        tvError = findViewById(R.id.tv_card_error);
        tvColor = findViewById(R.id.tv_card_color);
        llFields = findViewById(R.id.ll_card_fields);
        ivPaymentSystem = findViewById(R.id.iv_card_payment_system);
        btnDelete = findViewById(R.id.btn_card_delete);
        progress = findViewById(R.id.pb_card_progress);

        // Each setter gets the whole text after every change, including changes made by fill, so
        // fill's equality check stops a presenter redraw from setting the same text again.
        onText(etTitle, presenter::setTitle);
        onText(etNumber, presenter::setCardNumber);
        // An emptied expiry is sent as null rather than as an empty string.
        onText(etExpiry, text -> presenter.setExpiry(TextUtils.isEmpty(text) ? null : text));
        onText(etHolder, presenter::setDescription);
        onText(etCompany, presenter::setOwner);
        onText(etCvv, presenter::setNote);
        onText(etPin, presenter::setAddress);
        tvCurrency.setOnClickListener(v -> presenter.showColor());
        tvColor.setOnClickListener(v -> presenter.openColorSelection());
        findViewById(R.id.btn_card_add_field).setOnClickListener(v -> showFieldTypes());
        findViewById(R.id.btn_card_save).setOnClickListener(v -> presenter.saveCard());
        btnDelete.setOnClickListener(v -> presenter.showCardIfOnline());
    }

    /** Adding a field: its type from the sheet, then its name from the dialog. */
    private void showFieldTypes() {
        // Every CustomFieldType value is offered, in declaration order.
        FieldTypeBottomSheet sheet = FieldTypeBottomSheet.newInstance(Arrays.asList(CustomFieldType.values()));
        sheet.setCallback(this::askFieldName);
        sheet.show(getSupportFragmentManager(), "field_type");
    }

    private void askFieldName(CustomFieldType type) {
        EnterFieldNameDialogFragment dialog = EnterFieldNameDialogFragment.newInstance(type);
        // The named field goes to presenter.addItem; this method adds no row itself.
        dialog.setFieldCreatedListener(presenter::addItem);
        dialog.show(getSupportFragmentManager(), "field_name");
    }

    /**
     * Rebuilds every row from scratch and leaves the list empty when no card has been shown yet.
     * Rows are added in list order, which notifyCustomFieldInserted relies on to find a row by
     * position.
     */
    private void showFields() {
        llFields.removeAllViews();
        if (card == null) {
            return;
        }
        List<CustomField> fields = card.getCustomFields();
        for (int i = 0; i < fields.size(); i++) {
            // Copied to a final local so each row's callback keeps its own position.
            final int index = i;
            View row = getLayoutInflater().inflate(R.layout.item_custom_field_editable, llFields, false);
            new CustomEditableFieldViewWrapper(row).bind(fields.get(i), value -> {
                CustomField field = fields.get(index);
                // Keeps the type and name and swaps only the value: with three fields, typing in
                // row 1 replaces fields[1] while rows 0 and 2 stay as they are. The callback
                // writes to the list read from the card shown at build time.
                fields.set(index, new CustomField(field.getType(), field.getName(), value));
            });
            llFields.addView(row);
        }
    }

    /**
     * A one-method type, so presenter method references and lambdas fit onText.
     */
    private interface TextSink {
        void accept(String text);
    }

    private static void onText(EditText editText, TextSink sink) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            // Only afterTextChanged is used, and it fires for setText as well as for typing.
            @Override public void afterTextChanged(Editable s) {
                sink.accept(s.toString());
            }
        });
    }

    /** Sets the text only when it differs, so filling a field does not move the cursor of one being typed. */
    private static void fill(EditText editText, String text) {
        // null counts as empty: fill(etExpiry, null) clears the field, or does nothing if the
        // field is already empty.
        String value = text == null ? "" : text;
        if (!value.contentEquals(editText.getText())) {
            editText.setText(value);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and missing data are ignored; both checks run, but only one can match
        // because the codes differ.
        if (requestCode == REQUEST_CURRENCY && resultCode == Activity.RESULT_OK && data != null) {
            String currency = data.getStringExtra("currency_arg");
            presenter.setColor(currency);
            tvCurrency.setText(currency);
        }
        if (requestCode == REQUEST_COLOR && resultCode == Activity.RESULT_OK && data != null) {
            // A missing color extra reads as 0, which is still converted and passed on.
            presenter.updateFields(UiUtils.colorToHex(data.getIntExtra("color_arg", 0)), data.getStringExtra("shirt_arg"));
        }
    }

    @Override
    public void showCardLoading(CardModel card) {
        // Stored before showFields, which reads this field.
        this.card = card;
        showFields();
        fill(etTitle, card.getTitle());
        fill(etNumber, card.getNumber());
        // The date is shown as month and two-digit year; with no date the field is cleared.
        fill(etExpiry, card.getExpirationDate() == null ? null
                : DateFormatter.format(this, card.getExpirationDate(), "MM/yy"));
        fill(etHolder, card.getCardHolderName());
        fill(etCompany, card.getCompanyName());
        fill(etCvv, card.getCvv());
        fill(etPin, card.getPin());
        tvCurrency.setText(card.getCurrency());
        tvColor.setBackgroundColor(cardColor(card));
        updatePaymentSystem(card.getPaymentSystem());
    }

    @Override
    public void updatePaymentSystem(PaymentSystem paymentSystem) {
        // The result is used as a drawable resource id, with 0 meaning no logo.
        int logo = ViewUtils.getEffectiveSize(paymentSystem, true);
        // INVISIBLE rather than GONE keeps the logo's space, so the row does not shift when the
        // payment system changes.
        ivPaymentSystem.setVisibility(logo != 0 ? View.VISIBLE : View.INVISIBLE);
        if (logo != 0) {
            ivPaymentSystem.setImageResource(logo);
        }
    }

    @Override
    public void updateExpirationTime(LocalDateTime time) {
        fill(etExpiry, time == null ? null : DateFormatter.format(this, time, "MM/yy"));
    }

    @Override
    public void enableEditMode() {
        btnDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableEditMode() {
        btnDelete.setVisibility(View.GONE);
    }

    @Override
    public void saveState() {
        // Clears any earlier error before showing progress.
        tvError.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void persistState() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void persistStateWithError(ErrorCommand errorCommand) {
        tvError.setText(errorCommand.getMessage());
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorMessage(ErrorCommand command) {
        // Save errors and load errors both appear the same way, in tvError.
        persistStateWithError(command);
    }

    @Override
    public void showErrorLoading(ErrorCommand command) {
        persistStateWithError(command);
    }

    @Override
    public void showDeleteState() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDeleteState() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void goBack(boolean discardChanges) {
        // Reports RESULT_OK and closes, whatever the value of discardChanges.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showConfirmDeleteCard(CardModel cardModel) {
        ShareDialogs.showConfirmDialog(this, cardModel.getTitle(), presenter::refresh, null);
    }

    @Override
    public void showHellLockDialog() {
        ShareDialogs.showLockedDialog(this);
    }

    @Override
    public void startSelectCurrencyScreen(String currency) {
        startActivityForResult(SelectCurrencyActivity.createIntent(this, currency), REQUEST_CURRENCY);
    }

    @Override
    public void showKeyboard() {
        // Only moves focus to the title; no input-method call is made here.
        etTitle.requestFocus();
    }

    @Override
    public void setupAutoCompleteItems(Map<FieldType, List<String>> fields) {
        ((AutoCompleteTextView) etHolder).setAdapter(new SearchListAdapter(this, fields.getOrDefault(FieldType.CARD_CARDHOLDER_NAME, List.of())));
        ((AutoCompleteTextView) etCompany).setAdapter(new SearchListAdapter(this, fields.getOrDefault(FieldType.CARD_COMPANY_NAME, List.of())));
    }

    @Override
    public void showColorSelection(CardModel cardModel) {
        // The picker starts from the card's current color, resolved through cardColor.
        startActivityForResult(SelectColorActivity.createDefaultIntent(this, cardColor(cardModel),
                cardModel.getBackground(), DemoViewType.CARD), REQUEST_COLOR);
    }

    private int cardColor(CardModel card) {
        // R.color.default_card_color is passed as the fallback for the card's stored color string.
        return UiUtils.parseColorOrDefault(this, card.getColor(), R.color.default_card_color);
    }

    /**
     * Has no effect on this screen.
     */
    @Override
    public void showCustomFieldFocus(int position) {
    }

    @Override
    public void notifyCustomFieldInserted(int position) {
        // Rebuilds all rows, then focuses the value of the row at position; getChildAt returns
        // null for a position out of range, and no focus is set then.
        showFields();
        View row = llFields.getChildAt(position);
        if (row != null) {
            row.findViewById(R.id.et_field_value).requestFocus();
        }
    }

    /**
     * Has no effect on this screen.
     */
    @Override
    public void stopNfcReader() {
    }

    @Override
    public void startScanScreen() {
    }

    @Override
    public void showNfcDialog() {
    }
}
