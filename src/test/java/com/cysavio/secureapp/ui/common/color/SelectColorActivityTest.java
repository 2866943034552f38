/*
 * Tests the colour screen in two ways. Through the editor, the colour row starts the screen for a
 * result, one colour tile and one shirt tile are tapped, and the returned extras go back to the
 * editor and are saved with the card. On its own, the picker view is shown and touched to check
 * the colour the screen reports. Native graphics mode lets views be drawn into bitmaps and real
 * pixels read for the tile frames and the preview. setUp starts the app and tearDown forgets its
 * databases.
 */
package com.cysavio.secureapp.ui.common.color;

import static com.cysavio.secureapp.ui.card.CardTestVault.await;
import static com.cysavio.secureapp.ui.card.CardTestVault.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.CardModel;
import unnamed.DemoViewType;
import unnamed.R;

/** The editor's colour and shirt: picked on the colour screen, they come back and are stored with the card. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectColorActivityTest {
    private Application app;
    private CardTestVault vault;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        vault = new CardTestVault(app);
    }

    private static void layout(RecyclerView list) {
        // Exact 1080x400 specs give the tiles a fixed space, so view holders exist for the
        // positions tapped below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
    }

    private static Bitmap draw(View view) {
        // The view must be laid out first; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aPickedColourAndShirtAreStoredWithTheCard() {
        EditCardActivity editor = Robolectric.buildActivity(EditCardActivity.class,
                EditCardActivity.createIntent(app)).setup().get();
        ((EditText) editor.findViewById(R.id.et_card_title)).setText("Salary");
        ((EditText) editor.findViewById(R.id.et_card_number)).setText("4111111111111111");
        editor.findViewById(R.id.tv_card_color).performClick();
        // The recorded request intent is later passed to receiveResult so the editor matches the
        // result to its request.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(SelectColorActivity.class.getName(), pick.getComponent().getClassName());

        SelectColorActivity screen = Robolectric.buildActivity(SelectColorActivity.class, pick).setup().get();
        RecyclerView colors = screen.findViewById(R.id.colorsList);
        RecyclerView shirts = screen.findViewById(R.id.shirtsList);
        // Position 2 is tapped below, so the wait is for the shirt adapter to hold more than the
        // single first tile.
        await(() -> shirts.getAdapter() != null && shirts.getAdapter().getItemCount() > 1);
        layout(colors);
        layout(shirts);
        colors.findViewHolderForAdapterPosition(7).itemView.performClick();   // #43A047 in R.array.card_colors
        shirts.findViewHolderForAdapterPosition(2).itemView.performClick();   // after the no-shirt tile: lines, dots
        // The picked colour's and shirt's tiles wear their grey frame, and the preview above shows the colour.
        View picked = colors.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.colorView);
        // Pixel (1, mid-height) sits on the tile's left edge, where the frame is drawn, and must
        // be exactly 0xFF757575.
        assertEquals(0xFF757575, draw(picked).getPixel(1, picked.getHeight() / 2));
        View pickedShirt = shirts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.shirtView);
        assertEquals(0xFF757575, draw(pickedShirt).getPixel(1, pickedShirt.getHeight() / 2));
        View preview = screen.findViewById(R.id.root);
        int[] at = new int[2];
        // getLocationInWindow gives the preview's offset in the window, so the point 20 pixels in
        // from its corner is read from a drawing of the whole decor view.
        preview.getLocationInWindow(at);
        int shown = draw(screen.getWindow().getDecorView()).getPixel(at[0] + 20, at[1] + 20);
        assertEquals(0xFF, Color.alpha(shown));
        // Instead of an exact value, green must lead red and blue by more than 40, which allows
        // for how the preview blends the colour.
        assertTrue(Color.green(shown) > Color.red(shown) + 40 && Color.green(shown) > Color.blue(shown) + 40);
        // The result is already set after the taps, without the screen finishing, so its extras
        // can be read here.
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0xFF43A047, result.getIntExtra("color_arg", 0));
        assertEquals("dots", result.getStringExtra("shirt_arg"));

        // Handing the result back applies the picked colour and shirt in the editor before it
        // saves.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, result);
        editor.findViewById(R.id.btn_card_save).performClick();
        await(editor::isFinishing);
        CardModel stored = io(() -> vault.repository.getCards(null).blockingFirst().get(0));
        // The colour is stored as a hex string without alpha, and the shirt by its name.
        assertEquals("#43A047", stored.getColor());
        assertEquals("dots", stored.getBackground());
    }

    @Test
    public void thePickerGivesTheTouchedColour() {
        // Opens the screen directly with a start colour, no shirt and the card preview type.
        Intent intent = SelectColorActivity.createDefaultIntent(app, 0xFF1E88E5, null, DemoViewType.CARD);
        SelectColorActivity screen = Robolectric.buildActivity(SelectColorActivity.class, intent).setup().get();
        View picker = screen.findViewById(R.id.colorPickerView);
        assertEquals(View.INVISIBLE, picker.getVisibility());
        screen.findViewById(R.id.secondButton).performClick();
        // The picker starts invisible, and the second button reveals it.
        assertEquals(View.VISIBLE, picker.getVisibility());

        picker.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // A fixed 400x300 layout makes the touch coordinates below map to known points on the
        // picker.
        picker.layout(0, 0, 400, 300);
        // Along the top of the saturation/value square: white at its left, the full hue at its right.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 0, 0));
        float[] hsv = new float[3];
        Color.colorToHSV(shadowOf(screen).getResultIntent().getIntExtra("color_arg", 0), hsv);
        assertEquals(0f, hsv[1], 0.06f);
        assertEquals(1f, hsv[2], 0.01f);
        // The move drags to x = 399, the last pixel of the 400-wide view, where saturation reaches
        // 1.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 399, 0, 0));
        Color.colorToHSV(shadowOf(screen).getResultIntent().getIntExtra("color_arg", 0), hsv);
        assertEquals(1f, hsv[1], 0.01f);
        assertEquals(1f, hsv[2], 0.01f);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, so the next test's startApp does not find the card stored here.
        Installer.forgetDatabases();
    }
}
