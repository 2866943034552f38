package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cysavio.secureapp.ui.discount_card.edit.scan.BarcodeScannerActivity;
import com.cysavio.securecard.Installer;
import com.cysavio.securecard.ui.purchase.PurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import stubs.camera.CameraStandIn;

/** The free-limit dialog names the limit and leads to the paywall. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareDialogsTest {

    @Test
    public void limitDialogOpensThePaywall() throws Exception {
        Installer.startApp();
        CameraStandIn.showNothing();
        Activity activity = Robolectric.buildActivity(BarcodeScannerActivity.class).setup().get();

        // With CARD and a limit of 4, the message names the number twice, as asserted below.
        ShareDialogs.showLimitDialogWithPaywall(activity, PaymentItemType.CARD, 4);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The free version keeps up to 4 cards. Subscribe to keep more than 4.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), started.getComponent().getClassName());
        CameraStandIn.showBarcode(null, null);
    }
}
