/*
 * Wraps an appcompat MenuBuilder and a MenuPopupHelper anchored to a view. The builder's callback
 * forwards item selections to menuItemListener, and the popup's dismiss callback forwards to
 * dismissListener along with this helper. Callers fill the menu through getMenu and assign the two
 * listener fields, either of which may stay null.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

public class PopupMenuHelper {
    public interface DismissListener {
        void onDismiss(PopupMenuHelper helper);
    }

    public interface MenuItemClickListener {
        /**
         * @return true if the event was handled, false otherwise
         */
        boolean onMenuItemClick(MenuItem item);
    }

    private final Context context;
    private final MenuBuilder menu;
    final MenuPopupHelper menuPopup;
    private final View anchorView;

    /**
     * Package-private and never set by the constructors; read at selection time, so it can be
     * assigned or replaced after construction.
     */
    MenuItemClickListener menuItemListener;
    DismissListener dismissListener;

    public PopupMenuHelper(Context context, View anchor) {
        this(context, anchor, Gravity.NO_GRAVITY);
    }

    public PopupMenuHelper(Context context, View anchor, int gravity) {
        // Defaults the popup style to attribute hl2.I with no style resource.
        this(context, anchor, gravity, hl2.I, 0);
    }

    public PopupMenuHelper(Context context, View anchor, int gravity, int popupStyleAttr, int popupStyleRes) {
        this.context = context;
        this.anchorView = anchor;

        menu = new MenuBuilder(context);
        menu.setCallback(new MenuBuilder.Callback() {
            @Override public void onMenuModeChange(MenuBuilder menu) {

            }

            @Override public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                if (menuItemListener != null) {
                    return menuItemListener.onMenuItemClick(item);
                }

                // With no listener the selection is reported as unhandled.
                return false;
            }
        });

        // The false argument is MenuPopupHelper's overflowOnly flag.
        menuPopup = new MenuPopupHelper(context, menu, anchor, false, popupStyleAttr, popupStyleRes);
        menuPopup.setGravity(gravity);
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    // Passes this helper, not the popup window, to the listener.
                    dismissListener.onDismiss(PopupMenuHelper.this);
                }
            }
        });
    }

    public Menu getMenu() {
        return menu;
    }
}
