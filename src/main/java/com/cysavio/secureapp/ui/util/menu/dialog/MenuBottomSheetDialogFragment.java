/*
 * Shows a menu resource as a list in a bottom sheet, reports the tapped item to the listeners,
 * then closes the sheet. newInstance stores the menu resource id and an optional extra Bundle in
 * the arguments. setupDialog inflates the themed layout, opens the sheet at the content's height
 * and fills the RecyclerView from a Menu built from that id. A row tap travels from MenuViewHolder
 * through MenuAdapter's callback to dispatchItemSelected.
 */
package com.cysavio.secureapp.ui.util.menu.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import unnamed.ShareDialogs;
import unnamed.Ids;
import unnamed.Backgrounds;
import unnamed.PairListener;
import unnamed.ValueListener;
import unnamed.Styles;
import unnamed.UiUtils;
import unnamed.R2;

public class MenuBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * The extra may be null; it is handed unchanged to the bundle listener when an item is picked.
     */
    public static MenuBottomSheetDialogFragment newInstance(int menuRes, Bundle extra) {
        Bundle bundle = new Bundle();
        bundle.putInt("menu_arg", menuRes);
        bundle.putBundle("extra_arg", extra);
        MenuBottomSheetDialogFragment fragment = new MenuBottomSheetDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With no extra stored, the bundle listener receives null as its second value.
     */
    public static MenuBottomSheetDialogFragment newInstance(int menuRes) {
        return newInstance(menuRes, null);
    }

    private ValueListener<MenuItem> menuListener;
    private PairListener<MenuItem, Bundle> bundleListener;

    @BindView(Ids.recyclerView) RecyclerView recyclerView;

    public void setMenuListener(ValueListener<MenuItem> listener) {
        menuListener = listener;
    }

    public void setBundleListener(PairListener<MenuItem, Bundle> listener) {bundleListener = listener;}

    /**
     * Both listeners may be set: the value listener runs first, then the bundle listener. The
     * sheet is dismissed even when neither is set.
     */
    private void dispatchItemSelected(MenuItem menuItem) {
        if (menuListener != null) {
            menuListener.onValue(menuItem);
        }
        if (bundleListener != null) {
            bundleListener.onPair(menuItem, getArguments().getBundle("extra_arg"));
        }
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareDialogs.setBottomSheetWidth(this);
    }

    @SuppressLint("RestrictedApi") @Override public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View rootView = View.inflate(new ContextThemeWrapper(getContext(), Styles.menuTheme), R2.menuBottomSheet, null);
        dialog.setContentView(rootView);
        // Measuring with a size of 0 and mode 0 (UNSPECIFIED) gives the height the content wants,
        // which then becomes the peek height so the whole list shows at once.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        FrameLayout bottomSheet = getDialog().findViewById(Ids.bottomSheet);
        // The sheet container is looked up by id and may be missing; in that case the peek height
        // and state are left unchanged.
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(rootView.getMeasuredHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        // Must come before recyclerView is used, because the binding is what assigns that field.
        ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        MenuAdapter adapter = new MenuAdapter(createMenu());
        // Set before setAdapter so every holder the list creates gets the callback.
        adapter.setClickListener(this::dispatchItemSelected);
        recyclerView.setAdapter(adapter);
        UiUtils.setDialogBackground(dialog, Backgrounds.menuDialog);
    }

    private Menu createMenu() {
        return UiUtils.createMenu(requireContext(), getArguments().getInt("menu_arg"));
    }
}
