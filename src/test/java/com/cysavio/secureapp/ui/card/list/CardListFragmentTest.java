/*
 * Tests the cards tab against a vault seeded through the repository, hosted either by a bare
 * activity that inflates the main tabs layout or by the real main screen. Helpers save cards, wait
 * until the list reaches a given count and lay it out so its view holders exist, and read the
 * titles sorted, so checks do not depend on the vault's order. The tests cover listing and opening
 * a card, cards added in the editor while the main screen is stopped, the limit dialog leading to
 * the purchase screen, the colour and shirt drawn on a card's face, and the swipe delete and share
 * actions. Each test starts the app in setUp and forgets the databases in tearDown.
 */
package com.cysavio.secureapp.ui.card.list;

import static com.cysavio.secureapp.ui.card.CardTestVault.await;
import static com.cysavio.secureapp.ui.card.CardTestVault.io;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.ui.card.CardTestVault;
import com.cysavio.secureapp.ui.card.detail.DetailCardActivity;
import com.cysavio.secureapp.ui.card.edit.EditCardActivity;
import com.cysavio.securecard.Installer;
import com.cysavio.securecard.ui.main.MainScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.CardModel;
import unnamed.R;

/** The cards tab in the main screen's layout, over the app's graph and vault. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CardListFragmentTest {

    /** The main screen's layout hosting the cards tab, as MainScreenActivity shows it. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is applied before super.onCreate, so the tabs layout inflates with the
            // main screen's styled attributes.
            setTheme(R.style.Theme_App_Main);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main_tabs);
            // commitNow attaches the fragment synchronously, so its views exist by the time
            // setup() returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_fragment_container, new CardListFragment()).commitNow();
        }
    }

    private Application app;
    private CardTestVault vault;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        vault = new CardTestVault(app);
    }

    private void save(String title, String number) {
        CardModel card = new CardModel("", title);
        card.setNumber(number);
        io(() -> { vault.repository.saveCard(card).blockingAwait(); return true; });
    }

    /**
     * Waits for exactly count items, then lays the list out in a 1000x10000 box so the rows of
     * these short lists all get view holders; the adapter must already be set when polling starts.
     */
    private static RecyclerView list(AppCompatActivity host, int count) {
        RecyclerView list = host.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return list;
    }

    /** The titles shown, sorted (the list's own order is the vault's). */
    private static java.util.List<String> titles(RecyclerView list) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Every position up to the item count must already be laid out, as list() does, or
        // findViewHolderForAdapterPosition returns null here.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(title(list, i));
        }
        java.util.Collections.sort(titles);
        return titles;
    }

    /**
     * Reads the title text of the row at the given position; the row must be laid out.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvCardName))
                .getText().toString();
    }

    @Test
    public void listsTheVaultsCardsAndATapOpensTheCard() {
        save("Salary", "4111111111111111");
        save("Travel", "5500000000000004");
        // setup() creates, starts and resumes the host, which attaches the fragment that loads the
        // two saved cards.
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        RecyclerView list = list(host, 2);
        // titles sorts its result, so this comparison holds whatever order the vault returns the
        // cards in.
        assertEquals(java.util.Arrays.asList("Salary", "Travel"), titles(list));

        // Only the started component is checked, so it does not matter which of the two cards sits
        // at position 1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bclCardBottom).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailCardActivity.class.getName(), detail.getComponent().getClassName());
    }

    /**
     * As Android runs them: the main screen is paused and stopped behind the editor and brought
     * back after each save; both new cards show.
     */
    @Test
    public void cardsAddedInTheEditorShowWhenTheStoppedMainScreenComesBack() {
        // The real main screen is used here, so the add button, the tab and the editor launch are
        // all wired as the app wires them.
        ActivityController<MainScreenActivity> main = Robolectric.buildActivity(MainScreenActivity.class).setup();
        for (String[] card : new String[][] {{"First Visa", "4111111111111111"}, {"Shopping", "5500 0000 0000 0004"}}) {
            // The editor may be started after the click returns, so the started intent is polled
            // for.
            main.get().findViewById(R.id.fab_add_element).performClick();
            Intent[] started = new Intent[1];
            // A lambda cannot assign a local variable, so the intent it pops is stored in a
            // one-element array.
            await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(EditCardActivity.class.getName(), started[0].getComponent().getClassName());

            main.pause();
            // The editor is built from the exact intent the main screen started, so it opens as
            // the add button asked.
            ActivityController<EditCardActivity> editor = Robolectric.buildActivity(EditCardActivity.class, started[0]).setup();
            main.stop();
            ((EditText) editor.get().findViewById(R.id.et_card_title)).setText(card[0]);
            ((EditText) editor.get().findViewById(R.id.et_card_number)).setText(card[1]);
            editor.get().findViewById(R.id.btn_card_save).performClick();
            await(editor.get()::isFinishing);
            // The stored card's new list reaches the main screen while it is still stopped.
            long back = System.currentTimeMillis() + 1000;
            await(() -> System.currentTimeMillis() > back);
            // The editor pauses first, the main screen restarts and resumes, and only then is the
            // editor stopped and destroyed, which is the order in which a finishing activity hands
            // back to the one below it.
            editor.pause();
            main.restart().resume();
            editor.stop().destroy();
        }

        // Two rows after both rounds means neither save was lost while the main screen was
        // stopped.
        RecyclerView list = list(main.get(), 2);
        assertEquals(java.util.Arrays.asList("First Visa", "Shopping"), titles(list));
        // isShown is true only if the list and all its ancestors are visible, so the tab is not
        // left hidden after the screen comes back.
        org.junit.Assert.assertTrue(list.isShown());
    }

    @Test
    public void unpaidTheFifthCardBringsTheLimitDialogWhoseActionOpensThePaywall() {
        for (int i = 1; i <= 4; i++) {
            // Each card gets a distinct number by appending its index to the same prefix; four
            // stored cards make the next add the fifth.
            save("Card " + i, "411111111111111" + i);
        }
        // The main screen as the app starts it, under its own theme from the manifest.
        AppCompatActivity host = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        // Waits until the tab shows all four cards before pressing add.
        list(host, 4);

        host.findViewById(R.id.fab_add_element).performClick();
        // The dialog may appear after the click returns, so its arrival is polled for.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted, which starts the next activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent paywall = shadowOf(app).getNextStartedActivity();
        // The dialog's positive action must lead to the purchase screen.
        assertEquals(com.cysavio.securecard.ui.purchase.PurchaseActivity.class.getName(), paywall.getComponent().getClassName());
    }

    /** The card's face drawn as on screen: the colour and shirt over the face's background, under the texts. */
    private static android.graphics.Bitmap face(RecyclerView list, int position) {
        // The face must be laid out first; a zero width or height makes createBitmap throw.
        android.view.View face = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bclCardTop);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(face.getWidth(), face.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        face.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theChosenColourAndShirtShowOnTheCardsFace() {
        // Two cards share one colour, one with the dots shirt and one with none, so any pixel
        // difference between their faces comes from the shirt.
        for (String shirt : new String[] {"dots", null}) {
            CardModel card = new CardModel("", "Salary");
            card.setNumber("4111111111111111");
            card.setColor(unnamed.UiUtils.colorToHex(0xFF204080));
            card.setBackground(shirt);
            io(() -> { vault.repository.saveCard(card).blockingAwait(); return true; });
        }
        RecyclerView list = list(Robolectric.buildActivity(Host.class).setup().get(), 2);
        android.graphics.Bitmap first = face(list, 0), second = face(list, 1);
        // Both faces are taken to have the same size, so one width and height index both bitmaps.
        int w = first.getWidth(), h = first.getHeight(), shirtPixels = 0;
        for (android.graphics.Bitmap face : new android.graphics.Bitmap[] {first, second}) {
            // A point 30 pixels in from the bottom-right corner is read as plain background on
            // both faces; its red and blue must match 0x20 and 0x80 within 4, allowing for
            // rendering.
            int pixel = face.getPixel(w - 30, h - 30);
            assertEquals(0x20, android.graphics.Color.red(pixel), 4);
            assertEquals(0x80, android.graphics.Color.blue(pixel), 4);
        }
        // The "dots" shirt: a light dot in the middle of one card only.
        for (int x = w / 2 - w / 8; x < w / 2 + w / 8; x++) {
            shirtPixels += Math.abs(android.graphics.Color.red(first.getPixel(x, h / 2))
                    - android.graphics.Color.red(second.getPixel(x, h / 2))) > 20 ? 1 : 0;
        }
        org.junit.Assert.assertTrue(shirtPixels > w / 8);
    }

    private static android.view.View frontAction(RecyclerView list, int position, int action) {
        // Searches only under the row's swipe front view; clicking the found button triggers the
        // action with no swipe gesture.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.swipe_layout_front)
                .findViewById(action);
    }

    private static androidx.appcompat.app.AlertDialog latestDialog() {
        // Returns the most recently shown dialog, cast to the AppCompat type, or null if none has
        // been shown yet.
        return (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void theSwipeDeleteAsksFirstAndTheConfirmedCardGoes() {
        save("Salary", "4111111111111111");
        save("Travel", "5500000000000004");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = list(host, 2);
        // Which card sits first depends on the vault's order, so the deleted title is recorded and
        // the survivor is derived from it.
        String deleted = title(list, 0);

        frontAction(list, 0, R.id.second_action).performClick();
        await(() -> latestDialog() != null);
        // Cancelling with the negative button must leave both cards in place.
        latestDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());

        frontAction(list, 0, R.id.second_action).performClick();
        // latestDialog is no longer null after the first press, so the wait checks isShowing to
        // reach the new dialog rather than the dismissed one.
        await(() -> latestDialog().isShowing());
        latestDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // list() polls until one item remains, which shows the confirmed delete reached the list.
        list = list(host, 1);
        assertEquals(java.util.Arrays.asList(deleted.equals("Salary") ? "Travel" : "Salary"), titles(list));
        // The vault is read again to confirm the card left storage, not only the list.
        assertEquals(1, io(() -> vault.repository.getCards(null).blockingFirst()).size());
    }

    @Test
    public void theSwipeShareShowsTheCardTextAndAPressOnTheNumberCopiesIt() {
        save("Salary", "4111111111111111");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = list(host, 1);

        frontAction(list, 0, R.id.first_action).performClick();
        await(() -> latestDialog() != null);
        TextView text = latestDialog().findViewById(android.R.id.message);
        // The dialog shows the number in groups of four, and the shared text must equal exactly
        // what the dialog shows.
        org.junit.Assert.assertTrue(text.getText().toString().contains("4111 1111 1111 1111"));
        latestDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Confirming starts a chooser, which carries the actual share intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text.getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));

        // A long press on the number copies the ungrouped digits, unlike the grouped text that was
        // shared.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCardNumber).performLongClick();
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("4111111111111111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, so the next test's startApp does not find the cards stored here.
        Installer.forgetDatabases();
    }
}
