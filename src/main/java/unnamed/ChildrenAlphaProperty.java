/*
 * Animates a ViewGroup's children together: set stores the last alpha in a view tag and applies it
 * to each current child, and get falls back to 1 when nothing has been stored yet.
 */
package unnamed;

import android.util.Property;
import android.view.ViewGroup;

/**
 * A simple property for updating the alpha values of a view's children.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
            new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup viewGroup) {
        Float alpha = (Float) viewGroup.getTag(ViewIds.childrenAlphaTag);
        return alpha != null ? alpha : 1F;
    }

    @Override
    public void set(ViewGroup viewGroup, Float alpha) {
        float alphaValue = alpha;
        viewGroup.setTag(ViewIds.childrenAlphaTag, alphaValue);

        // Only the children present now are updated; children added later keep their own alpha
        // until the next set.
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            viewGroup.getChildAt(i).setAlpha(alphaValue);
        }
    }
}
