/*
 * Looks up four views in the fragment's inflated layout and assigns them to its annotated fields,
 * then clears those fields again on unbind.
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

public class AllFashionFragment_ViewBinding implements Unbinder {
  private AllFashionFragment target;

  @UiThread
  public AllFashionFragment_ViewBinding(AllFashionFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has a different
    // type. The quoted field name is used in that error message.
    target.rvFashionList = Utils.findRequiredViewAsType(source, R.id.rvFashionList, "field 'rvFashionList'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFashionFragment target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFashionList = null;
    target.llNoData = null;
    target.tvNoData = null;
    target.mSwipeRefreshLayout = null;
  }
}
