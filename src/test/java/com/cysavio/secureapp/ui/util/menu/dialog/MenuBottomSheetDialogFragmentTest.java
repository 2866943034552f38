package com.cysavio.secureapp.ui.util.menu.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.ui.discount_card.edit.scan.BarcodeScannerActivity;
import com.cysavio.securecard.Installer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.camera.CameraStandIn;

/** The discount list's sort sheet lists the orders and reports the picked one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MenuBottomSheetDialogFragmentTest {

    @Test
    public void pickedOrderReachesTheListener() throws Exception {
        Installer.startApp();
        CameraStandIn.showNothing();
        BarcodeScannerActivity host = Robolectric.buildActivity(BarcodeScannerActivity.class).setup().get();
        MenuBottomSheetDialogFragment sheet = MenuBottomSheetDialogFragment.newInstance(R.menu.menu_card_order);
        List<Integer> picked = new ArrayList<>();
        sheet.setMenuListener((MenuItem item) -> picked.add(item.getItemId()));
        sheet.show(host.getSupportFragmentManager(), "order_menu_tag");
        // Idling runs the pending fragment transaction so the sheet's dialog exists.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = sheet.getDialog().findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        // Laying out at 1000 by 1000 creates the rows' view holders; with no layout,
        // findViewHolderForAdapterPosition has no child to return.
        rows.layout(0, 0, 1000, 1000);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Position 1 is the second row of menu_card_order, which has to carry
        // menu_order_creation_date.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(R.id.menu_order_creation_date), picked);
        // Dismissal is accepted at any stage: being removed, dialog gone, or dialog hidden.
        assertTrue(sheet.isRemoving() || sheet.getDialog() == null || !sheet.getDialog().isShowing());
    }

    @After
    public void tearDown() {
        CameraStandIn.showBarcode(null, null);
    }
}
