/*
 * Assigns the share, more-apps and remove-ad buttons, the notification switch and the divider view
 * from the layout to MoreFragment's fields. It also routes remove-ad clicks to the fragment's
 * onAdRemove. unbind clears every field, detaches that click listener and may be called only once.
 */
package com.vd.fashion.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vd.fashion.R;

public class MoreFragment_ViewBinding implements Unbinder {
  private MoreFragment target;

  /**
   * Kept so unbind can remove the click listener after the target's field has been cleared.
   */
  private View btnRemoveAdView;

  @UiThread
  public MoreFragment_ViewBinding(final MoreFragment target, View source) {
    this.target = target;

    target.btnShareApp = Utils.findRequiredViewAsType(source, R.id.btnShareApp, "field 'btnShareApp'", Button.class);
    target.btnMoreApp = Utils.findRequiredViewAsType(source, R.id.btnMoreApp, "field 'btnMoreApp'", Button.class);
    target.swNotification = Utils.findRequiredViewAsType(source, R.id.swNotification, "field 'swNotification'", SwitchCompat.class);
    // Found as a plain View first, so the same view can be cast into the field and also be given
    // the click listener.
    View view = Utils.findRequiredView(source, R.id.btnRemoveAd, "field 'btnRemoveAd' and method 'onAdRemove'");
    target.btnRemoveAd = Utils.castView(view, R.id.btnRemoveAd, "field 'btnRemoveAd'", Button.class);
    btnRemoveAdView = view;
    // The debouncing listener filters rapid repeat taps before doClick forwards the click to
    // onAdRemove.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdRemove();
      }
    });
    // Bound as a plain View, so no type check is made.
    target.llDivider = Utils.findRequiredView(source, R.id.llDivider, "field 'llDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw above.
    this.target = null;

    target.btnShareApp = null;
    target.btnMoreApp = null;
    target.swNotification = null;
    target.btnRemoveAd = null;
    target.llDivider = null;

    // Detaching the listener stops the view from calling onAdRemove on a fragment whose bindings
    // are gone.
    btnRemoveAdView.setOnClickListener(null);
    btnRemoveAdView = null;
  }
}
