/*
 * Shows a bottom sheet that lists custom field types and reports the one the user picks.
 * newInstance stores the list in the fragment arguments. setupDialog inflates the themed layout,
 * sizes the sheet and fills a RecyclerView from those arguments. A click passes the type to the
 * callback given through setCallback, then dismisses the sheet.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cysavio.secureapp.ui.common.custom_field.create.select_field_type.view.CustomFieldTypeAdapter;

import java.io.Serializable;
import java.util.List;

public class FieldTypeBottomSheet extends BottomSheetDialogFragment {
    private FieldTypeSheetBinding binding;
    private Callback<CustomFieldType> callback;

    /**
     * The list must be a Serializable implementation such as ArrayList, or the cast throws
     * ClassCastException. Creating the fragment only through here ensures getCustomFieldTypes
     * finds its argument.
     */
    public static FieldTypeBottomSheet newInstance(List<CustomFieldType> customFieldTypeList) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("custom_field_type_list", (Serializable) customFieldTypeList);
        FieldTypeBottomSheet fragment = new FieldTypeBottomSheet();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onResume() {
        super.onResume();
        // Runs on each resume, after setupDialog has built the dialog content.
        DialogUtils.setBottomSheetWidth(this);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        binding = FieldTypeSheetBinding.inflate(LayoutInflater.from(new ContextThemeWrapper(getContext(), R.style.BottomSheetTheme)));
        View contentView = binding.getRoot();
        dialog.setContentView(contentView);

        // Minimum height is a fraction of the screen height
        int height = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels *
                UiUtils.getFloatResource(getResources(), R.dimen.bottom_sheet_height_ratio));
        contentView.setMinimumHeight(height);

        // The peek height is set to the same value, so the collapsed sheet opens at that minimum
        // height: a 2000 px screen with a 0.6 ratio gives 1200 px. If the container view is
        // missing, the sheet keeps its default peek.
        FrameLayout frameLayout = (FrameLayout) getDialog().findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            BottomSheetBehavior.from(frameLayout).setPeekHeight(height);
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        CustomFieldTypeAdapter adapter = new CustomFieldTypeAdapter(getCustomFieldTypes());
        adapter.setClickListener(this::onTypeSelected);
        binding.recyclerView.setAdapter(adapter);

        UiUtils.setDialogBackground(dialog, R.attr.colorSurface);
    }

    private void onTypeSelected(CustomFieldType type) {
        // With no callback set, a selection only dismisses the sheet.
        if (callback != null) {
            callback.invoke(type);
        }
        dismiss();
    }

    private List<CustomFieldType> getCustomFieldTypes() {
        return (List<CustomFieldType>) getArguments().getSerializable("custom_field_type_list");
    }

    public void setCallback(Callback<CustomFieldType> callback) {
        this.callback = callback;
    }

}
