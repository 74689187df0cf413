/*
 * Full-screen picture viewer on a TouchImageView. When click_safar equals clicked, the url extra
 * is a drawable resource id written as decimal text; otherwise it is an address that Glide loads
 * as a bitmap.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;

import com.jallalor.R;
import com.jallalor.util.TouchImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageShowActivity extends Activity {
	TouchImageView imageView;
	private String imageUrl;

	private void initViews() {
		imageView = (TouchImageView) findViewById(R.id.im_image_activity_picture);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		initViews();
		Bundle b = getIntent().getExtras();
		if (getIntent().hasExtra("click_safar")
				&& getIntent().getStringExtra("click_safar").equals("clicked")) {

			// parseInt turns the text into the int resource id. Non-numeric text throws
			// NumberFormatException here.
			int imgurl = Integer.parseInt(getIntent().getStringExtra("url"));
			imageView.setImageResource(imgurl);
		} else {
			imageUrl = b.getString("url");
			try {
				// Glide loads asynchronously and hands the bitmap to onResourceReady. The try
				// covers only starting the request.
				Glide
						.with(ImageShowActivity.this).asBitmap()
						.load(imageUrl)
						.into(new SimpleTarget<Bitmap>() {

							@Override
							public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
								imageView.setImageBitmap(resource);

							}
						});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
