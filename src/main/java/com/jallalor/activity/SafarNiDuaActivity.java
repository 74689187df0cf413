/*
 * Builds the safar picture screen with contact-us, back and home buttons, and opens the picture
 * full screen on a tap. onCreate sets the layout first, then runs the inherited menu and banner
 * setup, then binds views and attaches listeners. Binding must follow setContentView because
 * findViewById searches the inflated layout, and listeners need the bound fields.
 */
package com.jallalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jallalor.R;

/**
 * The safar ni namaz screen, opened from the side menu. It shows the safar picture; a tap opens it
 * full screen and zoomable in ImageShowActivity.
 */
public class SafarNiDuaActivity extends SideBarActivity {
    /**
     * Null until bindViews runs; setClickListeners dereferences them, so it must come after
     * binding.
     */
    private ImageButton contactUsButton, backButton, homeButton;
    private ImageView safarImage;

    private void bindViews() {
        contactUsButton = findViewById(R.id.contect_us);
        backButton = findViewById(R.id.miqaat_back);
        homeButton = findViewById(R.id.miqaat_home);
        safarImage = findViewById(R.id.iv_safar_ni_dua);
    }

    private void setClickListeners() {
        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SafarNiDuaActivity.this, ContectUsActivity.class));
                // Finishing removes this screen from the back stack, so backing out of the contact
                // screen skips it.
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home behaves exactly like back: it only closes this screen.
                finish();
            }
        });

        // ImageShowActivity takes a drawable id, as a decimal string, when click_safar is "clicked".
        safarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SafarNiDuaActivity.this, ImageShowActivity.class);
                intent.putExtra("click_safar", "clicked");
                intent.putExtra("url", String.valueOf(R.drawable.background_safar));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safar_ni_dua);
        setupMenuListeners();
        initBanner();
        bindViews();
        setClickListeners();
    }
}
