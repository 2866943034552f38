/*
 * Displays one custom field as a name and value row and adapts the row to the field's type. Phone
 * fields show a dial button, password fields start masked with a visibility toggle, and URL and
 * email values are underlined, link-coloured and clickable. The click and long-click listeners are
 * attached once in the constructor, while bind resets every type-dependent view state, so a
 * recycled row does not keep the look of the field it showed before. A long click passes the value
 * and name views to the listener supplied by the adapter.
 */
package com.cysavio.secureapp.ui.common.custom_field.view.field;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.ShareDialogs;
import unnamed.CustomField;
import unnamed.FileModel.CustomFieldType;
import unnamed.R2;
import unnamed.UiUtils;
import unnamed.ViewIds;
import unnamed.ViewUtils;
import unnamed.FieldLongClickListener;

public class FieldViewHolder extends RecyclerView.ViewHolder {

    @BindView(ViewIds.tv_field_name)
    TextView tvFieldName;

    @BindView(ViewIds.tv_field_value)
    TextView tvFieldValue;
    @BindView(ViewIds.iv_field_visibility)
    ImageView ivFieldVisibility;
    @BindView(ViewIds.iv_phone)
    ImageView ivPhone;

    private CustomField fieldModel;

    /**
     * Current masked state, reset by bind through updateVisibilityToggle and flipped by the toggle
     * icon.
     */
    private boolean valueVisible = false;

    FieldViewHolder(LayoutInflater inflater, ViewGroup parent, FieldLongClickListener longClickListener) {
        super(inflater.inflate(R2.item_custom_field, parent, false));
        ButterKnife.bind(this, itemView);
        ivPhone.setOnClickListener(this::onPhoneClick);
        ivFieldVisibility.setOnClickListener(this::toggleValueVisibility);
        tvFieldValue.setOnLongClickListener(view -> onValueLongClick(longClickListener, view));

    }

    public void bind(CustomField field) {
        fieldModel = field;
        tvFieldName.setText(field.getName());
        tvFieldValue.setText(field.getValue());
        final CustomFieldType type = field.getType();
        setPhoneVisible(type == CustomFieldType.PHONE);
        final boolean isPassword = type == CustomFieldType.PASSWORD;
        // Password fields start hidden (valueVisible false) and every other type starts visible,
        // which also undoes masking left over from an earlier password row.
        updateVisibilityToggle(isPassword);
        final boolean isUrlOrEmail = type == CustomFieldType.URL || type == CustomFieldType.EMAIL;
        setupValueAction(isUrlOrEmail, type);
    }

    private void setPhoneVisible(boolean isPhone) {
        ivPhone.setVisibility(isPhone ? View.VISIBLE : View.GONE);
    }

    private void setupValueAction(boolean isUrlOrEmail, CustomFieldType type) {
        setLinkStyle(isUrlOrEmail, () -> performFieldAction(type));
    }

    private void setLinkStyle(boolean isUrlOrEmail, Runnable action) {
        if (isUrlOrEmail) {
            // OR adds the underline bit without touching other paint flags, and the else branch
            // masks it off with AND NOT; for example, flags 0x01 become 0x01 | 0x08 = 0x09, and
            // 0x09 & ~0x08 gives 0x01 back.
            tvFieldValue.setPaintFlags(tvFieldValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvFieldValue.setOnClickListener(view -> runOnClick(action, view));
            tvFieldValue.setTextColor(UiUtils.resolveThemeColor(tvFieldValue.getContext(), android.R.attr.textColorLink));
        } else {
            // Removing the listener keeps a recycled row from opening the previous row's link.
            tvFieldValue.setOnClickListener(null);
            tvFieldValue.setPaintFlags(tvFieldValue.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
            tvFieldValue.setTextColor(UiUtils.resolveThemeColor(tvFieldValue.getContext(), android.R.attr.textColorPrimary));
        }
    }

    private static void runOnClick(Runnable runnable, View view) {
        runnable.run();
    }

    private void performFieldAction(CustomFieldType type) {
        // Reads the displayed text rather than the model; a type other than EMAIL or URL does
        // nothing.
        final String value = tvFieldValue.getText().toString();
        if (type == CustomFieldType.EMAIL) {
            UiUtils.sendEmail(tvFieldValue.getContext(), value);
        } else if (type == CustomFieldType.URL) {
            ShareDialogs.showOpenUrlDialog(tvFieldValue.getContext(), value);
        }
    }

    private void toggleValueVisibility(View view) {
        valueVisible = !valueVisible;
        ViewUtils.setPasswordVisibility(valueVisible, ivFieldVisibility, tvFieldValue);
    }

    private void updateVisibilityToggle(boolean isPassword) {
        ivFieldVisibility.setVisibility(isPassword ? View.VISIBLE : View.GONE);
        valueVisible = !isPassword;
        ViewUtils.setPasswordVisibility(valueVisible, ivFieldVisibility, tvFieldValue);
    }

    private boolean onValueLongClick(FieldLongClickListener longClickListener, View view) {
        longClickListener.onLongClick(tvFieldValue, tvFieldName);
        return true;
    }

    private void onPhoneClick(View view) {
        // Uses the model value from the latest bind, so bind must have run before a click.
        UiUtils.dialPhone(view.getContext(), fieldModel.getValue());
    }

}
