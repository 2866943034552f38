/*
 * Binds the views of one inflated layout to typed fields. inflate inflates the layout without
 * attaching it, adds it to the parent only on request, and passes it to bind. bind looks up eight
 * required child views in a fixed order, wraps the included toolbar in IncludedLayoutBinding, and
 * throws NullPointerException naming the first id it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RecyclerLayoutBinding {

  private final FrameLayout rootView;

  public final View headerView;

  public final ConstraintLayout contentLayout;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  public final IncludedLayoutBinding toolbar;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView footerText;

  /**
   * Private, so instances come only from bind after every required view has been found.
   */
  private RecyclerLayoutBinding(FrameLayout rootView, View headerView,
      ConstraintLayout contentLayout, RecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout, IncludedLayoutBinding toolbar,
      TextView titleText, TextView subtitleText, TextView footerText) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static RecyclerLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, which bind needs;
    // the root is added by addView only on request, and that path needs a non-null parent.
    View root = inflater.inflate(R2.recyclerLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerLayoutBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id set to the lookup that failed, and later lookups never run: if the content
    // layout is missing, the message names ViewIds.contentLayout even when later views are missing
    // too.
    missingId: {
      id = ViewIds.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.refreshLayout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so it is found as a plain View and wrapped by its own
      // binding.
      IncludedLayoutBinding binding_toolbar = IncludedLayoutBinding.bind(toolbar);

      id = ViewIds.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a root of another type throws ClassCastException here
      // rather than the missing-view error.
      return new RecyclerLayoutBinding((FrameLayout) rootView, headerView, contentLayout,
          recyclerView, refreshLayout, binding_toolbar, titleText, subtitleText, footerText);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
