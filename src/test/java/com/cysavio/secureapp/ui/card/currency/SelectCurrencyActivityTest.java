/*
 * Robolectric test of the currency picker started for USD. start builds the activity, waits until
 * its list holds more than 100 rows, and lays the list out. The test taps the EUR row, checks the
 * OK result and its currency_arg extra, then opens a second picker. In that picker EUR must come
 * first, followed by a header row. tearDown calls Installer.forgetDatabases after the test.
 */
package com.cysavio.secureapp.ui.card.currency;

import static com.cysavio.secureapp.ui.card.CardTestVault.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;


import unnamed.R;

/** The currency picker under CardApp: a tap returns the code, which then leads the list. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SelectCurrencyActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
    }

    /**
     * Returns an activity whose rows already have view holders. The list is filled asynchronously,
     * hence the wait. It is then measured and laid out 100000 px tall, so rows far down the list
     * are bound. Without the layout, findViewHolderForAdapterPosition returns null for unbound
     * rows.
     */
    private SelectCurrencyActivity start() {
        ActivityController<SelectCurrencyActivity> controller = Robolectric.buildActivity(SelectCurrencyActivity.class,
                SelectCurrencyActivity.createIntent(app, "USD")).setup();
        SelectCurrencyActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 100);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        return activity;
    }

    /**
     * A row whose item view is itself a TextView counts as a header. Any other row reports the
     * text of its tv_code view. A position with no bound holder throws a NullPointerException
     * here.
     */
    private static String code(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView instanceof TextView ? "header"
                : ((TextView) holder.itemView.findViewById(R.id.tv_code)).getText().toString();
    }

    @Test
    public void aTappedCurrencyIsReturnedAndLeadsTheListNextTime() {
        SelectCurrencyActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        int eur = -1;
        // The scan stops at the first EUR row. If no row reads EUR, eur stays -1 and no holder is
        // found for the click.
        for (int i = 0; i < list.getAdapter().getItemCount() && eur < 0; i++) {
            if ("EUR".equals(code(list, i))) eur = i;
        }
        list.findViewHolderForAdapterPosition(eur).itemView.performClick();

        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        Intent result = org.robolectric.Shadows.shadowOf(activity).getResultIntent();
        assertEquals("EUR", result.getStringExtra("currency_arg"));

        // The second picker is built in the same app before tearDown, so the earlier tap is
        // expected to put EUR at position 0, with a header at position 1.
        RecyclerView again = start().findViewById(R.id.recyclerView);
        assertEquals("EUR", code(again, 0));
        assertEquals("header", code(again, 1));
    }

    @After
    public void tearDown() throws Exception {
        Installer.forgetDatabases();
    }
}
