/*
 * Builds the colour presenter over a ColorProvider backed by ShirtsLoader, starting from black
 * with no shirt, and attaches a hand-written view whose callbacks only copy what they receive into
 * the test's fields. Once the shirts arrive, the test drives a colour, a shirt and a toggle
 * through the presenter and checks the recorded selections in order. The fields are the only state
 * shared between the view callbacks and the assertions.
 */
package com.cysavio.secureapp.ui.common.color;

import static com.cysavio.secureapp.ui.card.CardTestVault.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorProvider;
import unnamed.SelectColorView;
import unnamed.ShirtModel;
import unnamed.ShirtsLoader;

/** The colour picker's presenter over the app's palette and the shirts of raw/shirts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectColorPresenterTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Each showSelection call appends "hexColor shirtId flag", so the whole order of presenter
     * responses is checked as one list.
     */
    private final List<String> selections = new ArrayList<>();
    private List<Integer> colors;
    private List<ShirtModel> shirts;
    private Boolean pickerMode;
    /** Moxy holds attached views weakly: the test keeps its own. */
    private SelectColorView view;

    @Test
    public void offersColoursAndShirtsAndFollowsTheChoice() {
        SelectColorPresenter presenter = new SelectColorPresenter(
                new ColorProvider(context, new ShirtsLoader(context)), 0xFF000000, null);
        view = new SelectColorView() {
            @Override public void showColors(List<Integer> list) { colors = list; }
            @Override public void showShirts(List<ShirtModel> list) { shirts = list; }
            @Override public void showSelection(int color, String shirtId, boolean withoutPlaceholder) {
                selections.add(Integer.toHexString(color) + " " + shirtId + " " + withoutPlaceholder);
            }
            @Override public void setPickerMode(boolean isToggled) { pickerMode = isToggled; }
        };
        presenter.attachView(view);
        // Only the shirts are waited for, yet the assertions below also read colors and
        // pickerMode, so they rely on those arriving no later than the shirts.
        await(() -> shirts != null);

        assertTrue(colors.contains(0xFF43A047));
        // Index 1 of the loaded list must be the shirt named dots, and a nonzero resource id shows
        // its image resolved to a resource.
        assertEquals("dots", shirts.get(1).getName());
        assertTrue(shirts.get(1).getResourceId() != 0);
        assertEquals(Boolean.FALSE, pickerMode);

        presenter.onColorSelected(0xFF43A047);
        presenter.onShirtChanged("dots");
        presenter.toggleView();
        // Trace: attaching gives black with no shirt and false, picking the colour gives that
        // colour with true, and picking dots keeps the colour and gives false. toggleView adds no
        // fourth selection and only flips picker mode.
        assertEquals(List.of("ff000000 null false", "ff43a047 null true", "ff43a047 dots false"), selections);
        assertEquals(Boolean.TRUE, pickerMode);
    }
}
