package com.cysavio.secureapp.ui.photos.list.adapter.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewIds;
import unnamed.ViewLookup;

/**
 * Binds the folder row's name, child count, icon and more button, plus the whole item container.
 */
public final class FolderViewHolder_ViewBinding implements Unbinder {
    private FolderViewHolder b;

    public FolderViewHolder_ViewBinding(final FolderViewHolder target, View source) {
        b = target;
        target.tvName = ViewLookup.findRequiredViewAsType(source, ViewIds.folderName, "field 'tvName'", TextView.class);
        target.tvChildrenCount = ViewLookup.findRequiredViewAsType(source, ViewIds.childrenCount, "field 'tvChildrenCount'", TextView.class);
        target.ivFolderIcon = ViewLookup.findRequiredViewAsType(source, ViewIds.folderIcon, "field 'ivFolderIcon'", ImageView.class);
        target.ivMoreButton = ViewLookup.findRequiredViewAsType(source, ViewIds.moreButton, "field 'ivMoreButton'", ImageView.class);
        // containerItem is looked up without a type, so only plain View members can be relied on.
        target.containerItem = ViewLookup.findRequiredView(source, ViewIds.containerItem, "field 'containerItem'");
    }
}
