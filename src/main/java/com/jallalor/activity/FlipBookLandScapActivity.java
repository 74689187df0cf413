/*
 * Shows a fixed landscape flip-book layout and sets no data or listeners.
 */
package com.jallalor.activity;

import android.os.Bundle;

import com.jallalor.R;

import androidx.appcompat.app.AppCompatActivity;

public class FlipBookLandScapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flip_book_land_scap);
    }
}
