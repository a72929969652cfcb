package com.vd.fashion.listener;

/**
 * Listener for notify fragment for update the data
 */
public interface OnUpdateFragmentListener {
    /**
     * Called from UpdateDataHelper.notifyData for each listener that is still reachable.
     */
    void onUpdateData();
}
