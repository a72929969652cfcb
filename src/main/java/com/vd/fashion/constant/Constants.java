/*
 * Keys for values stored through PreferenceHelper, plus two int levels and a permission request
 * code.
 */
package com.vd.fashion.constant;

public class Constants {

    public static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    public static final String KEY_IMAGE_QUALITY = "image_quality";
    public static final String KEY_ENABLE_NOTIFICATION = "enable_notification";
    public static final String KEY_FAVORITE_LIST = "favorite_list";

    /**
     * Key for the stored purchase flag; BaseInAppFragment writes false here when the inventory
     * query fails.
     */
    public static final String IS_PURCHASED = "IS_PURCHASED";

    /**
     * Two distinct levels, 1 and 2, to compare against a stored setting.
     */
    public static final int NORMAL = 1;
    public static final int ORIGINAL = 2;

    public static final int REQUEST_PERMISSIONS = 20;
}
