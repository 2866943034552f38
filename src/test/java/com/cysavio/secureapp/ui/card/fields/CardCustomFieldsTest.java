/*
 * Drives the card editor and the detail screen under Robolectric against the app's own vault. The
 * first test walks the add-field flow: it picks a type from the bottom sheet, names the field in a
 * dialog, types its value, saves, and reads the stored card back through the repository. The
 * second test seeds a card with four fields straight through the repository, opens its detail and
 * checks the action each row performs. setUp starts the app before each test and tearDown forgets
 * its databases afterwards. Both tests read the vault's first card as the one they stored.
 */
package com.cysavio.secureapp.ui.card.fields;

import static com.cysavio.secureapp.ui.card.CardTestVault.await;
import static com.cysavio.secureapp.ui.card.CardTestVault.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.ui.card.CardTestVault;
import com.cysavio.secureapp.ui.card.detail.DetailCardActivity;
import com.cysavio.secureapp.ui.card.edit.EditCardActivity;
import com.cysavio.secureapp.ui.common.custom_field.create.enter_field_name.EnterFieldNameDialogFragment;
import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.CardModel;
import unnamed.CustomField;
import unnamed.FieldTypeBottomSheet;
import unnamed.FileModel.CustomFieldType;
import unnamed.R;

/** A card's custom fields: added in the editor, stored with the card, shown in the detail with their actions. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CardCustomFieldsTest {
    private Application app;
    /**
     * Repository access over the same app, used to seed cards or read them back off the main
     * thread through io.
     */
    private CardTestVault vault;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        // The vault is built over the started app, so cards the screens save are visible to the
        // test's reads.
        vault = new CardTestVault(app);
    }

    @Test
    public void aFieldAddedInTheEditorIsStoredWithItsValue() {
        // setup() runs create, start and resume, so the editor's views exist and accept text
        // before any click.
        EditCardActivity editor = Robolectric.buildActivity(EditCardActivity.class,
                EditCardActivity.createIntent(app)).setup().get();
        ((EditText) editor.findViewById(R.id.et_card_title)).setText("Salary");
        ((EditText) editor.findViewById(R.id.et_card_number)).setText("4111111111111111");
        editor.findViewById(R.id.btn_card_add_field).performClick();
        // Idling the main looper runs the work the click posted, which shows the field-type sheet
        // before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        FieldTypeBottomSheet sheet = (FieldTypeBottomSheet) editor.getSupportFragmentManager().findFragmentByTag("field_type");
        RecyclerView types = sheet.getDialog().findViewById(R.id.recyclerView);
        // A RecyclerView creates no rows until it is measured and laid out; the 1000x2000 box
        // gives the type rows room, or findViewHolderForAdapterPosition returns null.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 2000);
        // The adapter position is taken from the PHONE constant's ordinal, so this relies on the
        // sheet listing types in that enum's order.
        types.findViewHolderForAdapterPosition(unnamed.CustomFieldType.PHONE.ordinal()).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EnterFieldNameDialogFragment name = (EnterFieldNameDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("field_name");
        AlertDialog nameDialog = (AlertDialog) name.getDialog();
        ((EditText) nameDialog.findViewById(R.id.etFieldName)).setText("Bank hotline");
        // The positive button confirms the name, and the idle after it lets the new field row be
        // added to the editor.
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The card had no fields before, so the new one is expected as the first child of the
        // fields container.
        View row = ((android.view.ViewGroup) editor.findViewById(R.id.ll_card_fields)).getChildAt(0);
        assertEquals("Bank hotline", ((TextView) row.findViewById(R.id.tv_field_name)).getText().toString());
        ((EditText) row.findViewById(R.id.et_field_value)).setText("+1 800 555 0100");
        editor.findViewById(R.id.btn_card_save).performClick();
        // Saving completes asynchronously; await polls until the editor is finishing, which is
        // taken as the save being done.
        await(editor::isFinishing);

        // blockingFirst blocks for the list's first emission, so the read runs through io instead
        // of on the test thread.
        CardModel stored = io(() -> vault.repository.getCards(null).blockingFirst().get(0));
        // Equality of the whole list means the card holds exactly this one field, with type, name
        // and value all matching.
        assertEquals(List.of(new CustomField(CustomFieldType.PHONE, "Bank hotline", "+1 800 555 0100")), stored.getCustomFields());
    }

    @Test
    public void theDetailShowsTheFieldsWithTheirActions() {
        // The card is saved through the repository without the editor; the id used to open the
        // detail is read back from the vault afterwards.
        CardModel card = new CardModel("", "Salary");
        card.setNumber("4111111111111111");
        card.getCustomFields().add(new CustomField(CustomFieldType.PHONE, "Hotline", "+18005550100"));
        card.getCustomFields().add(new CustomField(CustomFieldType.PASSWORD, "Web login", "s3cret"));
        card.getCustomFields().add(new CustomField(CustomFieldType.EMAIL, "Manager", "jane@bank.example"));
        card.getCustomFields().add(new CustomField(CustomFieldType.URL, "Bank", "https://bank.example"));
        // io expects a result, so waiting on the save's completion is wrapped in a lambda that
        // returns true.
        io(() -> { vault.repository.saveCard(card).blockingAwait(); return true; });
        String id = io(() -> vault.repository.getCards(null).blockingFirst().get(0).getId());

        DetailCardActivity detail = Robolectric.buildActivity(DetailCardActivity.class,
                DetailCardActivity.createIntent(app, id)).setup().get();
        RecyclerView fields = detail.findViewById(R.id.rv_card_fields);
        // The adapter may still be null while the card loads, so both conditions are polled; four
        // rows means every seeded field is bound, in the order added.
        await(() -> fields.getAdapter() != null && fields.getAdapter().getItemCount() == 4);
        fields.measure(0, 0);
        fields.layout(0, 0, 1000, 2000);

        // Phone: the dial button dials the number.
        fields.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_phone).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent its own click started.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+18005550100", dial.getDataString());

        // Password: masked until revealed; a long press copies the value itself.
        View password = fields.findViewHolderForAdapterPosition(1).itemView;
        TextView value = password.findViewById(R.id.tv_field_value);
        // A non-null transformation method means the value is masked; clicking the visibility icon
        // must clear it.
        assertNotNull(value.getTransformationMethod());
        password.findViewById(R.id.iv_field_visibility).performClick();
        assertNull(value.getTransformationMethod());
        value.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the raw value even though the field was masked a moment before.
        assertEquals("s3cret", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // E-mail: tapping the value writes to it.
        fields.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_field_value).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        // The mail intent may carry its address on a selector rather than on itself; the
        // URL-encoded at sign is decoded before comparing.
        assertEquals("mailto:jane@bank.example", (mail.getSelector() != null ? mail.getSelector() : mail).getDataString()
                .replace("%40", "@"));

        // Web site: opened after the user agrees.
        fields.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_field_value).performClick();
        // Tapping a web address does not open it at once; a confirmation dialog appears, and only
        // its positive button starts the view intent.
        androidx.appcompat.app.AlertDialog open = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        open.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://bank.example", view.getDataString());
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, so the next test's startApp does not find this test's stored
        // cards.
        Installer.forgetDatabases();
    }
}
