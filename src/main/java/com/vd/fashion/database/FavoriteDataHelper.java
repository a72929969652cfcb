/*
 * Restores favourite flags on loaded fashion items from the comma-separated id list that
 * DatabaseHelper saved in preferences during an upgrade. Each stored id is compared with every
 * item's id as text, and matching items get favorite set to 1. Items not in the list keep their
 * current value, and an empty list changes nothing.
 */
package com.vd.fashion.database;

import android.content.Context;
import android.text.TextUtils;

import com.vd.fashion.api.response.ModelFashion;
import com.vd.fashion.constant.Constants;
import com.vd.fashion.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class FavoriteDataHelper {

    public static void setFavoriteData(Context context, ArrayList<ModelFashion> fashionArrayList) {
        String favoriteList = PreferenceHelper.getInstance(context).getStringValue(Constants.KEY_FAVORITE_LIST, "");
        if (!TextUtils.isEmpty(favoriteList)) {
            ArrayList<String> favoriteIdList = new ArrayList<>(Arrays.asList(favoriteList.split(",")));
            for (String id : favoriteIdList) {
                for (ModelFashion fashion : fashionArrayList) {
                    if (id.equals(String.valueOf(fashion.getId()))) {
                        fashion.setFavorite(1);
                    }
                }
            }
        }
    }
}
