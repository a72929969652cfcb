/*
 * The "more" screen. It has a switch tied to the stored notification setting, a button that shares
 * the app's Play Store link, a button that opens the developer's store page, and a remove-ads
 * button that calls makePurchase. After the views are set up it calls setUpPurchase from
 * BaseInAppFragment. Its isPurchased override stores the purchase flag and hides the remove-ads
 * controls once the app is bought.
 */
package com.vd.fashion.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.vd.fashion.R;
import com.vd.fashion.base.BaseInAppFragment;
import com.vd.fashion.constant.Constants;
import com.vd.fashion.utils.PreferenceHelper;

public class MoreFragment extends BaseInAppFragment {

    @BindView(R.id.btnShareApp)
    Button btnShareApp;
    @BindView(R.id.btnMoreApp)
    Button btnMoreApp;
    @BindView(R.id.swNotification)
    SwitchCompat swNotification;
    @BindView(R.id.btnRemoveAd)
    Button btnRemoveAd;
    @BindView(R.id.llDivider)
    View llDivider;

    public static MoreFragment newInstance() {

        return new MoreFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_more;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInstance creates a new helper on each call. It is held in a final local so the switch
        // listener can reuse it.
        final PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getContext());
        // The stored value, which defaults to off, is shown before the listener is attached.
        // Because of this order, this initial setChecked does not write back to preferences.
        swNotification.setChecked(preferenceHelper.getBoolanValue(Constants.KEY_ENABLE_NOTIFICATION, false));
        swNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferenceHelper.setValue(Constants.KEY_ENABLE_NOTIFICATION, isChecked);
            }
        });
        btnShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The link is built from the running package name, so it matches whichever package
                // is installed.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share using.."));
            }
        });
        btnMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=VD")));
            }
        });
        setUpPurchase();
    }

    /**
     * ButterKnife attaches this click handler during binding in BaseFragment.onCreateView.
     */
    @OnClick(R.id.btnRemoveAd)
    void onAdRemove() {
        makePurchase();
    }

    @Override
    protected void isPurchased(boolean isPurchased) {
        PreferenceHelper.getInstance(getContext()).setValue(Constants.IS_PURCHASED, isPurchased);
        int visibility = isPurchased ? View.GONE : View.VISIBLE;
        btnRemoveAd.setVisibility(visibility);
        llDivider.setVisibility(visibility);
    }
}
