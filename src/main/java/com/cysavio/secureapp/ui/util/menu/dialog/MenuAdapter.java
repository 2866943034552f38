/*
 * Shows each item of an Android Menu as a row in a RecyclerView, binding the item at each row
 * position to a MenuViewHolder. The click callback is handed to each holder when it is created, so
 * it must be set before rows are built.
 */
package com.cysavio.secureapp.ui.util.menu.dialog;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ClickCallback;

public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

    private final Menu menu;
    private ClickCallback<MenuItem> clickListener;

    public MenuAdapter(Menu menu) {
        this.menu = menu;
    }

    @Override public void onBindViewHolder(MenuViewHolder holder, int position) {
        MenuItem menuItem = menu.getItem(position);
        holder.bind(menuItem);
    }

    @Override public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()), parent, clickListener);
    }

    @Override public int getItemCount() {
        return menu.size();
    }

    /**
     * Only holders created after this call receive the listener; rows that already exist keep the
     * callback they were built with.
     */
    public void setClickListener(ClickCallback<MenuItem> listener) {
        clickListener = listener;
    }
}
