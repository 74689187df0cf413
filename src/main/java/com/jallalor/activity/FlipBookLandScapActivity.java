package com.jallalor.activity;

import android.os.Bundle;

import com.jallalor.R;

import f.b_2;

public class FlipBookLandScapActivity extends b_2 {

    /**
     * Only inflates the layout; this screen holds no logic of its own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flip_book_land_scap);
    }
}
