/*
 * Checks that DiscountCardAdapter binds each card's title and passes a tap on a card image to the
 * open callback. A BarcodeScannerActivity, set up with its camera showing nothing, serves only as
 * the context for a standalone RecyclerView; the list is submitted, the main looper drained and
 * the view laid out by hand so view holders exist to inspect.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.ui.discount_card.edit.scan.BarcodeScannerActivity;
import com.cysavio.securecard.Installer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.threeten.bp.LocalDateTime;

import kotlin.Unit;
import stubs.camera.CameraStandIn;

/** The discount grid shows each card's title and opens the tapped card. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DiscountCardAdapterTest {

    @Test
    public void showsTitlesAndOpensTheTappedCard() throws Exception {
        Installer.startApp();
        // Set before the activity is built so CameraStandIn shows nothing; tearDown resets it with
        // null arguments.
        CameraStandIn.showNothing();
        BarcodeScannerActivity host = Robolectric.buildActivity(BarcodeScannerActivity.class).setup().get();
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 2));
        List<DiscountCard> opened = new ArrayList<>();
        // Only the first of the five callbacks records anything; the others just return Unit, the
        // value Kotlin function types require.
        DiscountCardAdapter adapter = new DiscountCardAdapter(grid, card -> { opened.add(card); return Unit.INSTANCE; },
                card -> Unit.INSTANCE, card -> Unit.INSTANCE, holder -> Unit.INSTANCE, () -> Unit.INSTANCE);
        grid.setAdapter(adapter);
        DiscountCard bakery = card("Bakery");
        adapter.submitItems(new ArrayList<>(Arrays.asList(bakery, card("Zoo"))));
        // Drains the main looper so work posted by submitItems runs before layout.
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(0, 0);
        // Measure specs of 0 are UNSPECIFIED; the explicit 1000 x 2000 layout gives the two-column
        // grid room to bind both cards, so position 0 has a holder.
        grid.layout(0, 0, 1000, 2000);

        CardViewHolder2 first = (CardViewHolder2) grid.findViewHolderForAdapterPosition(0);
        assertEquals("Bakery", ((TextView) first.itemView.findViewById(com.cysavio.secureapp.R.id.title)).getText().toString());
        first.itemView.findViewById(com.cysavio.secureapp.R.id.cardImage).performClick();
        assertEquals(Arrays.asList(bakery), opened);
        assertEquals(2, adapter.getItemCount());
    }

    @After
    public void tearDown() {
        CameraStandIn.showBarcode(null, null);
    }

    private static DiscountCard card(String title) {
        return new DiscountCard(title, LocalDateTime.now(), null, 0L, title, null, "1", null, null, false,
                "key", null, 0L, null, 0L, null, null);
    }
}
