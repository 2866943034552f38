package com.cysavio.secureapp.ui.common.color;

import static com.cysavio.secureapp.ui.card.CardTestVault.await;
import static com.cysavio.secureapp.ui.card.CardTestVault.io;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.ui.card.CardTestVault;
import com.cysavio.secureapp.ui.card.edit.EditCardActivity;
import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.CardModel;
import unnamed.R;

/** The editor's colour and shirt: picked on the colour screen, they come back and are stored with the card. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SelectColorActivityTest {
    private Application app;
    private CardTestVault vault;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        vault = new CardTestVault(app);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
    }

    @Test
    public void aPickedColourAndShirtAreStoredWithTheCard() {
        EditCardActivity editor = Robolectric.buildActivity(EditCardActivity.class,
                EditCardActivity.createIntent(app)).setup().get();
        ((EditText) editor.findViewById(R.id.et_card_title)).setText("Salary");
        ((EditText) editor.findViewById(R.id.et_card_number)).setText("4111111111111111");
        editor.findViewById(R.id.tv_card_color).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(SelectColorActivity.class.getName(), pick.getComponent().getClassName());

        SelectColorActivity screen = Robolectric.buildActivity(SelectColorActivity.class, pick).setup().get();
        RecyclerView colors = screen.findViewById(R.id.colorsList);
        RecyclerView shirts = screen.findViewById(R.id.shirtsList);
        await(() -> shirts.getAdapter() != null && shirts.getAdapter().getItemCount() > 1);
        layout(colors);
        layout(shirts);
        colors.findViewHolderForAdapterPosition(7).itemView.performClick();   // #43A047 in R.array.card_colors
        shirts.findViewHolderForAdapterPosition(2).itemView.performClick();   // after the no-shirt tile: lines, dots
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0xFF43A047, result.getIntExtra("color_arg", 0));
        assertEquals("dots", result.getStringExtra("shirt_arg"));

        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, result);
        editor.findViewById(R.id.btn_card_save).performClick();
        await(editor::isFinishing);
        CardModel stored = io(() -> vault.repository.getCards(null).blockingFirst().get(0));
        assertEquals("#43A047", stored.getColor());
        assertEquals("dots", stored.getBackground());
    }

    @After
    public void tearDown() throws Exception {
        Installer.forgetDatabases();
    }
}
