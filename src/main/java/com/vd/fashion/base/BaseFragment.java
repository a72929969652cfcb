/*
 * Base class for the app's fragments. Each subclass supplies its layout, which onCreateView
 * inflates and binds with ButterKnife, so @BindView fields are set before onViewCreated runs. It
 * also provides a short toast helper and a single progress dialog that is created lazily and
 * cannot be cancelled.
 */
package com.vd.fashion.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    private ProgressDialog mProgressDialog;

    protected abstract int getLayoutResource();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    protected void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showDialog() {
        // The dialog is built once per fragment and reused by later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    protected void hideDialog() {
        // Does nothing if showDialog never ran or the dialog is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
