package com.jallalor.activity;

/**
 * List screen base with the side menu of {@link BannerMenuActivity}. setupCommonViews wires the
 * menu, so it works only after a content view holding the menu ids has been set.
 */
public class BaseActivity extends BannerMenuActivity {

	protected void setupCommonViews() {
		setupClickListeners();
	}
}
