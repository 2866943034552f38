/*
 * Robolectric tests of EditCardActivity opened through createIntent(app), without a card id. The
 * first saves two cards with different holder names, types "jo" into the holder field, and expects
 * the autocomplete adapter to narrow to "John Smith". The lowercase prefix matching "John" means
 * the match must ignore case. The second types a title and a four-digit number, waits for the
 * payment-system logo, and saves. It then expects the length message, the editor still open and
 * the delete button gone.
 */
package com.cysavio.secureapp.ui.card.edit;

import static com.cysavio.secureapp.ui.card.CardTestVault.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.cysavio.secureapp.ui.card.CardTestVault;
import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.R;

/** The editor as the list opens it: the payment system shows as the number is typed; a wrong number is refused. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EditCardActivityTest {
    /**
     * Both fields are reassigned in setUp before every test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        vault = new CardTestVault(app);
    }

    private CardTestVault vault;

    @Test
    public void theHolderFieldOffersTheNamesUsedBefore() {
        // Each card is saved with its holder name equal to its title, so the editor has two
        // distinct names to offer.
        for (String name : new String[] {"John Smith", "Anna Lee"}) {
            unnamed.CardModel card = new unnamed.CardModel("", name);
            card.setNumber("4111111111111111");
            card.setCardHolderName(name);
            CardTestVault.io(() -> { vault.repository.saveCard(card).blockingAwait(); return true; });
        }
        EditCardActivity editor = Robolectric.buildActivity(EditCardActivity.class,
                EditCardActivity.createIntent(app)).setup().get();
        AutoCompleteTextView holder = editor.findViewById(R.id.et_card_holder);
        // The adapter is attached only once the saved names have loaded, so the test waits for it
        // before typing.
        await(() -> holder.getAdapter() != null);
        holder.requestFocus();
        holder.setText("jo");
        // Filtering runs asynchronously, so the test waits until exactly one name remains.
        await(() -> holder.getAdapter().getCount() == 1);
        assertEquals("John Smith", holder.getAdapter().getItem(0));
    }

    @Test
    public void aTooShortNumberShowsTheValidationMessageAndKeepsTheEditorOpen() {
        EditCardActivity editor = Robolectric.buildActivity(EditCardActivity.class,
                EditCardActivity.createIntent(app)).setup().get();
        ((EditText) editor.findViewById(R.id.et_card_title)).setText("Salary");
        ((EditText) editor.findViewById(R.id.et_card_number)).setText("4111");
        View logo = editor.findViewById(R.id.iv_card_payment_system);
        // Four digits are already enough for the logo to show, so the payment system is recognised
        // before the number is complete.
        await(() -> logo.getVisibility() == View.VISIBLE);

        editor.findViewById(R.id.btn_card_save).performClick();
        TextView error = editor.findViewById(R.id.tv_card_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        // The message is compared against the app's own card_number_length string, not a fixed
        // text.
        assertEquals(app.getString(R.string.card_number_length), error.getText().toString());
        assertFalse(editor.isFinishing());
        // A card that was never saved is expected to offer no delete button.
        assertEquals(View.GONE, editor.findViewById(R.id.btn_card_delete).getVisibility());
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, so the cards saved by the first test do not remain for the next.
        Installer.forgetDatabases();
    }
}
