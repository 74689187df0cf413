/*
 * Shows the splash screen, prepares local data and hands off to LoginActivity, then acts on a
 * result code when the user comes back. onCreate copies the bundled assets only when no user id is
 * stored under "u_id" and logs the messaging token. It then starts the fade animation and,
 * depending on whether ApiParams holds a usable id, either stores the SDK token and sets
 * "redirectcount" to "0" or clears all preferences, before starting LoginActivity. onResume reads
 * "redirectcount": code "1" opens the data preview and finishes, codes "2" to "5" show a toast,
 * and each handled code is reset to "0" so it acts once.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jallalor.R;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.prefs.PrefsHelper;

import app.reminder.AssetDbCopier;

import app.hijri.PreferenceClearer;
import app.hijri.ApiParams;

public class SplashActivity extends Activity{
	
	RelativeLayout splashLayout;
	Animation mAnim;
	AssetDbCopier assetCopier;
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		// The default "no" marks that no user id is stored, and only that case copies the assets
		// below.
		SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		userId = sharedPreferences.getString("u_id", "no");

		LinearLayout tranceperentlayout=(LinearLayout)findViewById(R.id.tranceperent_layout);
		if (userId.equalsIgnoreCase("no"))
		{
			assetCopier = new AssetDbCopier();
			AssetManager assetManager = getAssets();
			assetCopier.copyAssets(assetManager);
		}
		splashLayout = (RelativeLayout) findViewById(R.id.splash);

		// Log the messaging token, or the error if it could not be fetched
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
			@Override
			public void onComplete(Task<String> task) {
				String token = null;
				if(task.isSuccessful()){
					token = task.getResult();
					// A successful task with no token logs nothing.
					if (token == null)
						return;
				}else {
					// On failure the exception text is logged in place of a token, under the same
					// tag.
					Exception exception = task.getException();
					if (exception == null)
						return;
					exception.printStackTrace();
					token = exception.toString();
				}
				Log.d("FirebaseIdService", token);
			}
		});

        mAnim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        // reset rewinds the animation so each startAnimation call plays it from the start, both
        // here and in onWindowFocusChanged.
        mAnim.reset();
        splashLayout.startAnimation(mAnim);
        // All three callbacks are empty, so navigation does not wait for the animation;
        // LoginActivity is started at the end of onCreate.
        mAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});

		String studentId = ApiParams.getUserId(getApplicationContext());
		Intent i;
		// An id counts as present only when it is non-null, non-empty and not a single space.
		if (!TextUtils.isEmpty(studentId) && !studentId.equalsIgnoreCase(" ")) {
			PrefsHelper.put(getApplicationContext(), "sdktoken", getString(R.string.sdktoken));
			// With "redirectcount" at "0", onResume does nothing until another value is stored
			// under that key.
			PrefsHelper.put(getApplicationContext(), "redirectcount", "0");
			i = new Intent(this, LoginActivity.class);
		} else {
			// With no usable id, the preferences handled by PreferenceClearer are wiped before
			// login.
			PreferenceClearer.clearAllPreferences(getApplicationContext());
			i = new Intent(SplashActivity.this, LoginActivity.class);
		}
		// Both branches open LoginActivity. The splash stays beneath, so its onResume handles the
		// document capture's result when the user comes back from the capture.
		startActivity(i);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The fade restarts on every focus change, whether focus is gained or lost, so coming back
		// to this screen replays it.
		splashLayout.startAnimation(mAnim);
	}

	@Override
	protected void onResume()
	{
		// React to the result code stored under "redirectcount", then clear it
		if(!PrefsHelper.get(getApplicationContext(), "redirectcount").equals("0"))
		{
			// Code "1" logs the stored values and clears the code before navigating, and finish
			// removes the splash so back does not return to it.
			if(PrefsHelper.get(getApplicationContext(), "redirectcount").equals("1"))
			{
				Log.e("TAG", "onResume: "+PrefsHelper.get(getApplicationContext(), "data"));
				Log.e("TAG", "onResume: "+PrefsHelper.get(getApplicationContext(), "ac_tick_flag"));
				Log.e("TAG", "onResume: "+PrefsHelper.get(getApplicationContext(), "fr_tick_flag"));
				Log.e("TAG", "onResume: "+PrefsHelper.get(getApplicationContext(), "imagedata"));
				PrefsHelper.put(getApplicationContext(), "redirectcount", "0");
				Intent intent= new Intent(SplashActivity.this, ElreRioFinalDataPreviewActivity.class);
				startActivity(intent);
				finish();
			}
			else if(PrefsHelper.get(getApplicationContext(), "redirectcount").equals("2"))
			{
				// Codes "2" to "5" each clear the code first, so each toast appears once per
				// stored code; any other non-"0" value is left as it is.
				PrefsHelper.put(getApplicationContext(), "redirectcount", "0");
				Toast.makeText(getApplicationContext(),"Server is under maintenance, please try again later!", Toast.LENGTH_SHORT).show();
			}
			else if(PrefsHelper.get(getApplicationContext(), "redirectcount").equals("3"))
			{
				PrefsHelper.put(getApplicationContext(), "redirectcount", "0");
				Toast.makeText(getApplicationContext(),"Error occured, please retry!", Toast.LENGTH_SHORT).show();
			}
			else if(PrefsHelper.get(getApplicationContext(), "redirectcount").equals("4"))
			{
				PrefsHelper.put(getApplicationContext(), "redirectcount", "0");
				Toast.makeText(getApplicationContext(),"The uploaded document is either Blur/Blank, or not a Nach Mandate!", Toast.LENGTH_SHORT).show();
			}
			else if(PrefsHelper.get(getApplicationContext(), "redirectcount").equals("5"))
			{
				PrefsHelper.put(getApplicationContext(), "redirectcount", "0");
				Toast.makeText(getApplicationContext(),"User press back button", Toast.LENGTH_SHORT).show();
			}
		}
		super.onResume();
	}
}
