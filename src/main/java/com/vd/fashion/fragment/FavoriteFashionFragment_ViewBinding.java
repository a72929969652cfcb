/*
 * Finds the favorites grid, the no-data panel and its text, and the refresh layout in the
 * fragment's layout and assigns them to its fields. unbind sets those fields back to null and
 * allows only one call.
 */
package com.vd.fashion.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vd.fashion.R;

public class FavoriteFashionFragment_ViewBinding implements Unbinder {
  private FavoriteFashionFragment target;

  @UiThread
  public FavoriteFashionFragment_ViewBinding(FavoriteFashionFragment target, View source) {
    this.target = target;

    // Fails at once if the id is missing or the view is not a RecyclerView. The quoted name
    // appears in that error.
    target.rvFavoriteFashion = Utils.findRequiredViewAsType(source, R.id.rvFavoriteFashion, "field 'rvFavoriteFashion'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteFashionFragment target = this.target;
    // Throws on a repeated unbind, since the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFavoriteFashion = null;
    target.llNoData = null;
    target.tvNoData = null;
    target.mSwipeRefreshLayout = null;
  }
}
