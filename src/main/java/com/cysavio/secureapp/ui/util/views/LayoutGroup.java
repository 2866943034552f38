package com.cysavio.secureapp.ui.util.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

/**
 * A ConstraintLayout Group whose views take its visibility at every layout, as Group did before
 * ConstraintLayout 2.0 (2.x applies it only when the group's own visibility is set): a view of the
 * group that its screen hides directly shows again with the group.
 */
public class LayoutGroup extends Group {

    public LayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updatePreLayout(ConstraintLayout container) {
        super.updatePreLayout(container);
        applyLayoutFeatures(container);
    }
}
