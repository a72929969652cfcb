/*
 * In-memory, process-wide broadcast by name. Observers register under a name, and postNotification
 * calls each observer registered for that name, in registration order, passing the name and the
 * data.
 */
package com.vd.fashion.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Posts named notifications to the observers of that name
 */
public class NotificationCenter {

    public interface NotificationObserver {
        void onNotification(String name, Object data);
    }

    private static NotificationCenter instance;
    private HashMap<String, ArrayList<NotificationObserver>> mObservers = new HashMap<>();

    public static NotificationCenter getInstance() {
        if (instance == null)
            instance = new NotificationCenter();
        return instance;
    }

    public void addObserver(String name, NotificationObserver observer) {
        if (!mObservers.containsKey(name))
            mObservers.put(name, new ArrayList<NotificationObserver>());
        // The same observer added twice receives every post twice.
        mObservers.get(name).add(observer);
    }

    public void removeObserver(String name, NotificationObserver observer) {
        if (mObservers.containsKey(name))
            mObservers.get(name).remove(observer);
    }

    public void postNotification(String name, Object data) {
        if (mObservers.containsKey(name)) {
            // Loops over a copy, so an observer can add or remove observers during the callback
            // without causing a ConcurrentModificationException.
            for (NotificationObserver observer : new ArrayList<>(mObservers.get(name))) {
                observer.onNotification(name, data);
            }
        }
    }
}
