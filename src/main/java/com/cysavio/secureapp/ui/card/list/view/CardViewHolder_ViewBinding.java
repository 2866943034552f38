/*
 * Fills the holder's two swipe-layout fields from the inflated item view by id, requiring each
 * view to be present and of type CustomSwipeLayout. unbind clears both fields and the target.
 * After the first unbind call, target is null, so later calls return at once.
 */
package com.cysavio.secureapp.ui.card.list.view;

import android.view.View;

import butterknife.Unbinder;

import com.cysavio.secureapp.ui.util.views.swipe_layout.CustomSwipeLayout;

import unnamed.IdRes;
import unnamed.ViewBinder;

public class CardViewHolder_ViewBinding implements Unbinder {
    private CardViewHolder target;

    public CardViewHolder_ViewBinding(CardViewHolder target, View source) {
        this.target = target;

        target.swipeLayoutBack = ViewBinder.findRequiredViewAsType(source, IdRes.swipeLayoutBackId, "field 'swipeLayoutBack'", CustomSwipeLayout.class);
        target.swipeLayoutFront = ViewBinder.findRequiredViewAsType(source, IdRes.swipeLayoutFrontId, "field 'swipeLayoutFront'", CustomSwipeLayout.class);
    }

    @Override
    public void unbind() {
        if (target == null) {
            return;
        }
        target.swipeLayoutBack = null;
        target.swipeLayoutFront = null;
        target = null;
    }

}
