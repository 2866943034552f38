/*
 * Keeps a view beside any FloatingActionButton in the same CoordinatorLayout. layoutDependsOn
 * makes the layout report FAB changes, and onDependentViewChanged then moves the view by
 * translation. Its right edge meets the FAB's left edge, its bottom meets the FAB's vertical
 * centre, and the XML offsets are added on top.
 */
package com.cysavio.secureapp.ui.util.views.coordinator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cysavio.secureapp.R

class ToLeftOfFabBehavior : CoordinatorLayout.Behavior<View> {

    private var offsetX = 0f
    private var offsetY = 0f

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : this() {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ToLeftOfFabBehavior)
        offsetX = a.getDimension(R.styleable.ToLeftOfFabBehavior_offsetX, 0f)
        offsetY = a.getDimension(R.styleable.ToLeftOfFabBehavior_offsetY, 0f)
        a.recycle()
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        if (dependency is FloatingActionButton) {
            // Translation is added to the child's laid-out position, so the edges line up only
            // when the child sits at the parent's top-left. For example, FAB left 500, child width
            // 100 and offsetX 0 give translationX 400.
            child.translationX = offsetX + dependency.left - child.width
            child.translationY =
                offsetY + dependency.top + dependency.height / 2f - child.height
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        return dependency is FloatingActionButton
    }
}
