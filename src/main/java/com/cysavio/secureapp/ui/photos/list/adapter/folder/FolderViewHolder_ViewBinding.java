/*
 * Binds a FolderViewHolder's name and child-count texts, its folder and more-button images and its
 * item container from an item view, then clears all five on unbind. Each lookup is required, so a
 * view missing from the layout fails when the binding is built rather than later.
 */
package com.cysavio.secureapp.ui.photos.list.adapter.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewIds;
import butterknife.internal.Utils;

public final class FolderViewHolder_ViewBinding implements Unbinder {
    private FolderViewHolder b;

    public FolderViewHolder_ViewBinding(final FolderViewHolder target, View source) {
        b = target;
        target.tvName = Utils.findRequiredViewAsType(source, ViewIds.folderName, "field 'tvName'", TextView.class);
        target.tvChildrenCount = Utils.findRequiredViewAsType(source, ViewIds.childrenCount, "field 'tvChildrenCount'", TextView.class);
        target.ivFolderIcon = Utils.findRequiredViewAsType(source, ViewIds.folderIcon, "field 'ivFolderIcon'", ImageView.class);
        target.ivMoreButton = Utils.findRequiredViewAsType(source, ViewIds.moreButton, "field 'ivMoreButton'", ImageView.class);
        // Looked up without a type check, because this field takes a plain View.
        target.containerItem = Utils.findRequiredView(source, ViewIds.containerItem, "field 'containerItem'");
    }

    @Override
    public void unbind() {
        FolderViewHolder target = b;
        // A binding unbinds once; a second call throws because the target reference was already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        b = null;
        target.tvName = null;
        target.tvChildrenCount = null;
        target.ivFolderIcon = null;
        target.ivMoreButton = null;
        target.containerItem = null;
    }
}
