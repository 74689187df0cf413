/*
 * Runnable that, each time it runs, shows a long toast on the held HomeActivity saying downloading
 * is in progress.
 */
package com.jallalor.activity;

import android.widget.Toast;

class DownloadInProgressToast implements Runnable {
	final HomeActivity homeActivity;

	DownloadInProgressToast(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void run() {
		Toast.makeText(homeActivity, "Downloading is in progress",
				Toast.LENGTH_LONG).show();
	}
}
