/*
 * Robolectric test of the card detail screen. It saves one card through CardTestVault's
 * repository, reads back the id the repository assigned, and opens DetailCardActivity on that id.
 * The card's fields arrive asynchronously, so the test waits for the number field to fill before
 * checking the number, title and holder. Clicking Edit must start EditCardActivity with the same
 * id in id_arg.
 */
package com.cysavio.secureapp.ui.card.detail;

import static com.cysavio.secureapp.ui.card.CardTestVault.await;
import static com.cysavio.secureapp.ui.card.CardTestVault.io;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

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

/** The card opened from the list: its stored face, and Edit opens the editor on it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DetailCardActivityTest {
    private Application app;
    private CardTestVault vault;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        vault = new CardTestVault(app);
    }

    @Test
    public void showsTheStoredCardAndEditOpensTheEditor() {
        CardModel card = new CardModel("", "Salary");
        card.setNumber("4111111111111111");
        card.setCardHolderName("jane doe");
        // The callable returns true only because io needs a non-null value. The save itself is
        // awaited inside it.
        io(() -> { vault.repository.saveCard(card).blockingAwait(); return true; });
        // The id comes from reading the store back, since the model built above does not carry the
        // assigned one.
        String id = io(() -> vault.repository.getCards(null).blockingFirst().get(0).getId());

        DetailCardActivity detail = Robolectric.buildActivity(DetailCardActivity.class,
                DetailCardActivity.createIntent(app, id)).setup().get();
        TextView number = detail.findViewById(R.id.tvCardNumber);
        // The presenter's result lands on the main looper, so the test waits until the number text
        // is non-empty.
        await(() -> number.getText().length() > 0);
        // The 16 stored digits are expected to be shown in four groups of four.
        assertEquals("4111 1111 1111 1111", number.getText().toString());
        assertEquals("Salary", ((TextView) detail.findViewById(R.id.tvCardName)).getText().toString());
        // The holder name is stored as "jane doe" and expected back as "Jane Doe", capitalised
        // word by word.
        assertEquals("Jane Doe", ((TextView) detail.findViewById(R.id.tvCardHolderName)).getText().toString());

        detail.findViewById(R.id.btn_card_edit).performClick();
        // The start is read from the application's shadow, which is where this test expects it to
        // be recorded.
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditCardActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getStringExtra("id_arg"));
    }

    @After
    public void tearDown() throws Exception {
        Installer.forgetDatabases();
    }
}
