/*
 * Shows one fashion item's picture full screen. It takes the item list and an index from the
 * launching intent and loads that item's image with Picasso, using the placeholder drawable while
 * loading and on error.
 */
package com.vd.fashion.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.vd.fashion.R;
import com.vd.fashion.api.response.ModelFashion;

import java.util.ArrayList;

/**
 * Shows one picture of the list, the one at "position" of "array"
 */
public class VDeatilsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        ArrayList<ModelFashion> arrayList = getIntent().getParcelableArrayListExtra("array");
        // The "array" extra must be present. A missing "position" extra falls back to 0, the first
        // item.
        ModelFashion modelFashion = arrayList.get(getIntent().getIntExtra("position", 0));
        Picasso.with(this).load("http://fashion-images.example:10010/v1/downloadimage/" + modelFashion.getImage())
                .error(R.drawable.ic_place_holder)
                .placeholder(R.drawable.ic_place_holder)
                .into((ImageView) findViewById(R.id.ivFashionImage));
    }
}
