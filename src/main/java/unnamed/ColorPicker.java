/*
 * Listens to the picker view and keeps one HSV triple that both thumbs update, so each change
 * rebuilds the colour from the other thumb's last value. The select method loads that triple from
 * a given colour.
 */
package unnamed;

import android.graphics.Color;

import com.cysavio.secureapp.ui.util.views.custom.ColorPickerView;

/**
 * Turns the picker view's hue and saturation/value (0..100) into colours and back.
 */
public final class ColorPicker implements ColorPickerView.OnColorChangeListener {

    private final ColorPickerView view;
    /**
     * Starts all zero, so a hue change before any select or saturation change gives black, since
     * saturation and value are still 0.
     */
    private final float[] hsv = new float[3];
    private ItemClickListener<Integer> listener;

    public ColorPicker(ColorPickerView view) {
        this.view = view;
        view.setOnColorChangeListener(this);
    }

    public void setListener(ItemClickListener<Integer> listener) {
        this.listener = listener;
    }

    /** Moves the thumbs to the colour; the listener is not called. */
    public void select(int color) {
        Color.colorToHSV(color, hsv);
        view.setCpvHue(hsv[0]);
        // Android keeps saturation and value in 0..1 and the view works in 0..100, so 0.5 becomes
        // 50.
        view.setCpvSaturation(hsv[1] * 100F);
        view.setCpvValue(hsv[2] * 100F);
    }

    @Override
    public void onSaturationValueChanged(float saturation, float value) {
        hsv[1] = saturation / 100F;
        hsv[2] = value / 100F;
        notifyColor();
    }

    @Override
    public void onHueChanged(float hue) {
        hsv[0] = hue;
        notifyColor();
    }

    private void notifyColor() {
        if (listener != null) {
            listener.onClick(Color.HSVToColor(hsv));
        }
    }
}
