/*
 * Checks that the discount card detail screen shows a card stored beforehand. The test builds its
 * own PhotoVault and DiscountCardsInteractor, saves one card, and opens the activity with the
 * intent createDetailIntent makes for that card's id. The interactor is given Schedulers.io(), so
 * the views may fill in after setup() returns. settle therefore keeps pumping the main looper
 * until the number field holds the expected text, and only then are the number, title, description
 * and scroll view checked.
 */
package com.cysavio.secureapp.ui.discount_card.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cysavio.secureapp.R;
import com.cysavio.securecard.Installer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.threeten.bp.LocalDateTime;

import io.reactivex.schedulers.Schedulers;
import unnamed.DiscountCard;
import unnamed.DiscountCardsInteractor;
import unnamed.MetaSortRepository;
import unnamed.PhotoVault;

/** The detail screen opened by the list's intent shows the stored card. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DetailDiscountCardActivityTest {

    @Test
    public void showsTheCard() throws Exception {
        Application app = Installer.startApp();
        PhotoVault vault = new PhotoVault(app);
        DiscountCardsInteractor cards = new DiscountCardsInteractor(vault.elements, vault.repository,
                new MetaSortRepository(vault.gson, vault.container, vault.keys, vault.crypto),
                vault.syncModel, vault.promptPresenter, Schedulers.io(), Schedulers.io());
        DiscountCard card = new DiscountCard("", LocalDateTime.now(), null, 0L, "Bakery", null, "4711", null,
                "Weekly bread", false, "key", null, 0L, null, 0L, null, null);
        // blockingAwait makes sure the card is stored before its id is read for the intent.
        cards.upsertCard(card).blockingAwait();

        Intent intent = unnamed.DiscountCardIntentKtKt.createDetailIntent(app, card.getId());
        DetailDiscountCardActivity activity = Robolectric.buildActivity(DetailDiscountCardActivity.class, intent)
                .setup().get();
        TextView number = activity.findViewById(R.id.tvCardNumber);
        // Waits up to 5 s for the number text. contentEquals compares the CharSequence without
        // converting it to a String.
        settle(() -> "4711".contentEquals(number.getText()));

        assertEquals("4711", number.getText().toString());
        assertEquals("Bakery", ((TextView) activity.findViewById(R.id.titleTitle)).getText().toString());
        assertEquals("Weekly bread", ((TextView) activity.findViewById(R.id.titleDescription)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());
    }

    @After
    public void tearDown() throws Exception {
        // A condition that is never true makes settle run its full 5 s, pumping the main looper so
        // background work can finish before PhotoVault.closeNotifications().
        settle(() -> false);
        PhotoVault.closeNotifications();
    }

    /**
     * Polls done while idling the main looper every 10 ms. The deadline is now if done is already
     * true, which skips the loop; otherwise it is now plus 5000 ms. For example, a condition met
     * after about 30 ms ends after roughly three passes. A timeout does not fail here; the
     * caller's assertions do. An interrupt is turned into an AssertionError.
     */
    private static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + (done.getAsBoolean() ? 0 : 5000L);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever the last pass, or an already met condition, left queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
