/*
 * Keeps one process-wide list of weakly held update listeners and calls each live one when
 * notifyData runs, so registered fragments can refresh without being kept alive by this helper.
 */
package com.vd.fashion.listener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Helper class for updating the data
 */
public class UpdateDataHelper {
    /**
     * Static, so every instance shares this list; registering the same listener twice makes it
     * called twice per notify.
     */
    private static ArrayList<WeakReference<OnUpdateFragmentListener>> array = new ArrayList<>();

    private static UpdateDataHelper instance;

    /**
     * The single instance is created lazily on the first call.
     */
    public static UpdateDataHelper getInstance() {
        if (instance == null)
            instance = new UpdateDataHelper();
        return instance;
    }

    // for notify data
    public void notifyData() {
        Iterator<WeakReference<OnUpdateFragmentListener>> iterator = array.iterator();
        while (iterator.hasNext()) {
            OnUpdateFragmentListener listener = iterator.next().get();
            // Cleared references are removed through the iterator in the same pass, which avoids a
            // ConcurrentModificationException.
            if (listener != null)
                listener.onUpdateData();
            else
                iterator.remove();
        }
    }

    // for set listener
    public void setOnUpdateFragmentListener(OnUpdateFragmentListener listener) {
        array.add(new WeakReference<>(listener));
    }
}
