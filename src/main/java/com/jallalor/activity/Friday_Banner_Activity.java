/*
 * Shows a banner image with a playable audio clip: the bundled defaults, or, when started with
 * is_miqat_play, an image and audio named in the miqat_data JSON extra. Each such file is cached
 * under external storage with m_id prefixed to its name. A missing one is queued with
 * DownloadManager and its id kept in a pending list, which the ACTION_DOWNLOAD_COMPLETE receivers
 * check before showing the image or re-running downloadAudio to play the now present file. One
 * MediaPlayer and the playing flag are shared by the play, pause, back and contactUsButton paths,
 * while progressUpdater moves the seek bar every second.
 */
package com.jallalor.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jallalor.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Friday_Banner_Activity extends SideBarActivity{
	ImageView bannerImage;
	ImageView playButton;
	ImageView pauseButton;
	SeekBar audioSeekBar;
	MediaPlayer mediaPlayer;
	ProgressBar progressBar;
	/**
	 * True from the moment a play method starts playback until pause, back or contactUsButton
	 * clears it. Both play methods do nothing while it is set, and progressUpdater stops
	 * rescheduling once it is false.
	 */
	boolean playing = false;
	/**
	 * Set only when the intent carries is_miqat_play as true. It makes the play button go through
	 * downloadAudio instead of the bundled raw clip.
	 */
	boolean miqatMode;
	private String imageUrl, audioUrl;
	private Uri imageUri, audioUri;
	private Uri localImageUri, localAudioUri;
	private DownloadManager imageDownloadManager, audioDownloadManager;
	private long imageDownloadId, audioDownloadId;
	/**
	 * Prefix for cached file names, read from m_id. It stays empty if permission is missing,
	 * because the read comes after the permission check in onCreate.
	 */
	String miqatId ="";
    /**
     * Ids of downloads enqueued by downloadImage and downloadAudio that have not yet been seen in
     * a completion broadcast. The receivers remove ids by value and act when a list becomes empty.
     */
    ArrayList<Long> pendingImageDownloads = new ArrayList<>();
    ArrayList<Long> pendingAudioDownloads = new ArrayList<>();
private ImageButton contactUsButton;
	/**
	 * Created with the activity on the main thread, so the delayed work the receivers post runs on
	 * the UI thread, where the views may be touched.
	 */
	Handler handler = new Handler();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friday__banner_);
		// initViews must run first: it creates the MediaPlayer and finds the views that
		// setListeners and the branches below use.
		initViews();
		setListeners();
		setupMenuListeners();

		Intent intent = getIntent();
		if (intent.getBooleanExtra("is_miqat_play", false)) {
			miqatMode = true;
			String miqatData = intent.getStringExtra("miqat_data");
			try {
				JSONObject data = new JSONObject(miqatData);
				
				// Both fields hold the same system DownloadManager service. Each receiver hears
				// every ACTION_DOWNLOAD_COMPLETE broadcast, so each one filters by its own pending
				// id list.
				imageDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
				registerReceiver(imageDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
				
				audioDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
				registerReceiver(audioDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
				
				// The receivers are registered before this early return because onDestroy
				// unregisters them once the managers are set. Downloads start only if permission
				// is already held here. A grant in the dialog recreates the screen, which starts them.
				if (!checkStoragePermission())
					return;

				miqatId = data.optString("m_id");

				// optString gives an empty string for a missing key. The value is also skipped
				// when it equals the fixed root URL or the text null, compared ignoring case, so
				// only other values reach downloadImage.
				if (!TextUtils.isEmpty(data.optString("image")) && !data.optString("image").equalsIgnoreCase("https://api.example/")
						&& !data.optString("image").equalsIgnoreCase("null")) {
					imageUrl = data.optString("image");
					downloadImage();
				}
				// Same filter for audio. When it fails, the rl_shahadat view is made invisible and
				// audioUrl stays null, which the play button checks.
				if (!TextUtils.isEmpty(data.optString("audio")) &&
						!data.optString("audio").equalsIgnoreCase("https://api.example/")
						&& !data.optString("audio").equalsIgnoreCase("null")){
						audioUrl = data.optString("audio");
						downloadAudio();
				}else
					findViewById(R.id.rl_shahadat).setVisibility(View.INVISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else { // default banner and audio
			// Default mode needs no storage or downloads: the banner comes from a drawable and
			// playback starts at once from the raw resource.
			bannerImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.img_friday_banner));
			playRawAudio();
		}
 	}

	/**
	 * Plays the cached file at localAudioUri, which downloadAudio sets just before calling.
	 * setDataSource needs the player in its idle state, which holds for the fresh player from
	 * initViews and after the pause button's stop and reset. prepare runs synchronously on the UI
	 * thread. The seek bar's max is the duration in milliseconds, so progress values are positions
	 * in milliseconds.
	 */
	private void playDownloadedAudio() {
		if (!playing) {
			playing = true;
			try {
				playButton.setVisibility(View.INVISIBLE);
				pauseButton.setVisibility(View.VISIBLE);

				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(getApplicationContext(), localAudioUri);
				mediaPlayer.prepare();
				mediaPlayer.start();
				audioSeekBar.setProgress(0);
				audioSeekBar.setMax(mediaPlayer.getDuration());
				audioSeekBar.postDelayed(progressUpdater, 1000);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * MediaPlayer.create returns an already prepared player for the raw clip, so no prepare call
     * is needed. A new player is assigned to the field on each play in the default mode.
     */
    private void playRawAudio() {
		if (!playing) {
			playing = true;
			try {
				playButton.setVisibility(View.INVISIBLE);
				pauseButton.setVisibility(View.VISIBLE);

				mediaPlayer = MediaPlayer.create(this, R.raw.jumua_audio_friday_banner);
				mediaPlayer.start();

				audioSeekBar.setProgress(0);
				audioSeekBar.setMax(mediaPlayer.getDuration());
				audioSeekBar.postDelayed(progressUpdater, 1000);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Reschedules itself every 1000 ms only while the player exists, playing is true and playback
     * is running. Once the clip ends or pause clears the flag, the chain stops, and a later play
     * posts it again.
     */
    private Runnable progressUpdater = new Runnable() {
		
		@Override
		public void run() {
			if (mediaPlayer != null && playing && mediaPlayer.isPlaying()) {
				int playingPosition = mediaPlayer.getCurrentPosition();
				audioSeekBar.setProgress(playingPosition);
				audioSeekBar.postDelayed(progressUpdater, 1000);
			}
		}
	};

	private void updateSeekBarProgress() {
		do {
			try {
				int cur = mediaPlayer.getCurrentPosition();

				if (audioSeekBar.getProgress() >= 100) {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		} while (false); // one pass: nothing in it moves the seek bar
	}

	/**
	 * Matched in onRequestPermissionsResult to recognise the answer to checkStoragePermission's
	 * request.
	 */
	private static final int PERMISSION_REQUEST_CODE = 5;

	/**
	 * Returns true without asking below API 22. Otherwise it counts permission as held when either
	 * write or read storage is granted; for example, write denied but read granted returns true
	 * with no dialog. When both are missing it requests write alone if a rationale should be shown
	 * for it, otherwise both, and returns false so onCreate stops before starting downloads.
	 */
	public boolean checkStoragePermission() {
		boolean result = true;
		if (Build.VERSION.SDK_INT > 21) {
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            int res = ContextCompat.checkSelfPermission(this, permission);
            if (res != PackageManager.PERMISSION_GRANTED) {
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                res = ContextCompat.checkSelfPermission(this, permission);
                // asks only when both storage permissions are missing
                if (res != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            }
            if (!result) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                } else {
                    ActivityCompat.requestPermissions(this, new String[] {
							Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                }
				return false;
            }
		}
        return true;
	}

	@Override
	public void onBackPressed() {
		// super runs first and by default finishes the activity. The player is then reset and
		// released only if it is still playing, and playing is cleared so progressUpdater stops.
		super.onBackPressed();
		if (mediaPlayer.isPlaying()) {
			playing = false;
			mediaPlayer.reset();
			mediaPlayer.release();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressBar.setVisibility(View.GONE);
		// The receivers are registered, with the managers, only once miqat_data parses. Nulling
		// them stops a second unregister, which throws IllegalArgumentException.
		if (audioDownloadManager != null && imageDownloadReceiver != null && audioDownloadReceiver != null) {
			unregisterReceiver(imageDownloadReceiver);
			unregisterReceiver(audioDownloadReceiver);
			imageDownloadReceiver = null;
			audioDownloadReceiver = null;
		}
	}
	
	/**
	 * Runs for every download completion in the system. Once no image id is pending, the banner is
	 * set 1000 ms later from localImageUri, which downloadImage assigned before enqueueing.
	 */
	BroadcastReceiver imageDownloadReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // A primitive long passed to remove on an ArrayList<Long> is boxed and selects
            // remove(Object), so the id is removed by value and never used as an index.
            pendingImageDownloads.remove(downloadId);
			if (pendingImageDownloads.isEmpty()) {
                handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						bannerImage.setImageURI(localImageUri);
					}
				}, 1000);
			}
		}
	};

	BroadcastReceiver audioDownloadReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Only the completion of this screen's audio download counts, so an image or another
            // app's download does not fetch an audio that is not there.
			if (pendingAudioDownloads.remove(downloadId) && pendingAudioDownloads.isEmpty()) {
                // this is the receiver itself, whose private hideProgressAndPlay runs 2000 ms
                // later on the handler.
                handler.postDelayed(this::hideProgressAndPlay,2000);
			}
		}
		// Calls downloadAudio again instead of playing directly: the file now exists at the target
		// path, so downloadAudio takes its else branch, sets localAudioUri and starts
		// playDownloadedAudio.
		private void hideProgressAndPlay() {
			progressBar.setVisibility(View.GONE);
			downloadAudio();
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case PERMISSION_REQUEST_CODE:
			// Only the first result is checked; write storage is the first entry in both request
			// forms. recreate runs onCreate again, where checkStoragePermission now passes and the
			// downloads start. On denial the miqat content stays unloaded.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.e("Permission ", "Granted");
				recreate();
			} else {
				Toast.makeText(this, "Please grant permission to continue...", Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	/**
	 * Requires audioUrl and audioDownloadManager, which only the miqat path of onCreate sets. The
	 * play button checks audioUrl before calling.
	 */
	public void downloadAudio() {
		audioUri = Uri.parse(audioUrl);

		// The cache name is m_id followed by the last path segment. For example, audio at
		// .../files/talk.mp3 with m_id 12 is stored as 12talk.mp3, so entries with equal file
		// names but different m_id do not share a file.
		String[] split = audioUrl.split("[/]");
		String fileName = split[split.length-1];
		String fileNameNew = miqatId+fileName;
		
		File extDir = Environment.getExternalStorageDirectory();

		File f = new File(extDir.getAbsolutePath() + "/" + "SampleApp");
		// mkdir makes one level only, so SampleApp is created before the _Miqaat folder inside it.
		if (!f.exists()) {
			boolean success = f.mkdir();
			if (success) {
				System.out.println("DIR created");

			}
		}

		File folder = new File(extDir.getAbsolutePath() + "/" + "SampleApp/" + "_Miqaat");
		if (!folder.exists()) {
			boolean success = folder.mkdir();
			if (success) {
				System.out.println("DIR created");
			}
		}

		folder = new File(folder, fileNameNew);
		// An existing file is played straight away. Otherwise it is queued and its id recorded so
		// audioDownloadReceiver can tell this download's completion from others, and the progress
		// bar stays visible until that receiver hides it.
		if (!folder.exists()) {
			progressBar.setVisibility(View.VISIBLE);
			DownloadManager.Request request = new DownloadManager.Request(audioUri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);
			request.setTitle("Files Downloading " + fileNameNew);
			request.setDescription("Downloading " + fileNameNew);
			request.setVisibleInDownloadsUi(true);
			request.setDestinationUri(Uri.fromFile(folder));
			audioDownloadId = audioDownloadManager.enqueue(request);
            pendingAudioDownloads.add(audioDownloadId);
		}else{
			localAudioUri = Uri.fromFile(folder);
			playDownloadedAudio();
		}
	}

	/**
	 * Same cache layout and naming as downloadAudio, under SampleApp/_MiqaatImage.
	 */
	public void downloadImage() {
		File extDir = Environment.getExternalStorageDirectory();

		File dir = new File(extDir.getAbsolutePath() + "/" + "SampleApp");
		if (!dir.exists()) {
			boolean success = dir.mkdir();
			if (success) {
				System.out.println("DIR created");

			}
		}
		dir = new File(extDir.getAbsolutePath() + "/" + "SampleApp" + "/_MiqaatImage");
		if (!dir.exists()) {
			boolean success = dir.mkdir();
			if (success) {
				System.out.println("DIR created");

			}
		}
		imageUri = Uri.parse(imageUrl);

		String[] split = imageUrl.split("[/]");
		String fileName = split[split.length-1];
		String fileNameNew = miqatId+fileName;
		
		File file = new File(dir, fileNameNew);
		// localImageUri is set before the existence check because imageDownloadReceiver reads it
		// after the download finishes.
		localImageUri = Uri.fromFile(file);
		
		if (!file.exists()) {
			progressBar.setVisibility(View.VISIBLE);
			DownloadManager.Request request = new DownloadManager.Request(imageUri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);
			request.setTitle("Files Downloading " + fileNameNew);
			request.setDescription("Downloading " + fileNameNew);
			request.setVisibleInDownloadsUi(true);
			request.setDestinationUri(localImageUri);
			imageDownloadId = imageDownloadManager.enqueue(request);
            pendingImageDownloads.add(imageDownloadId);
		}else{
			bannerImage.setImageURI(localImageUri);
		}
	}

	public void initViews() {
		// A fresh MediaPlayer starts in the idle state that playDownloadedAudio's setDataSource
		// requires.
		mediaPlayer = new MediaPlayer();
		bannerImage = findViewById(R.id.imageView_friday);
		playButton = findViewById(R.id.img_play);
		pauseButton = findViewById(R.id.img_pause);
		ImageView downLoadButton = findViewById(R.id.imageView_download);
		progressBar =  findViewById(R.id.progress_bar);
		contactUsButton =  findViewById(R.id.contect_us);
		audioSeekBar = findViewById(R.id.seekbar_friday_audio);
		audioSeekBar.setProgress(0);

	}

	public void setListeners() {
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// In miqat mode, play goes through downloadAudio. It plays the cached file or
				// downloads it again if it was deleted. Without an audio URL (miqat_data did not
				// parse, or storage was not granted) there is nothing to play.
				if (miqatMode) {
					if (audioUrl != null)
						downloadAudio();
				} else
					playRawAudio();
			}
		});

		// stop then reset returns the player to idle, so a later miqat play can set its data
		// source again. Clearing playing also ends progressUpdater's chain at its next tick.
		pauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playing = false;
				mediaPlayer.stop();
				mediaPlayer.reset();
				audioSeekBar.setProgress(0);
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);

			}
		});



		contactUsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The player is released before leaving, since this activity finishes right after
				// starting ContectUsActivity.
				mediaPlayer.reset();
				mediaPlayer.release();
				playing= false;
				Intent ii = new Intent(Friday_Banner_Activity.this, ContectUsActivity.class);
				startActivity(ii);
				finish();
			}
		});
		audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Only user drags move playback. Progress is in milliseconds because the max is the
			// clip duration, and a drag to exactly 0 is ignored.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && progress > 0) {
					try {
						mediaPlayer.seekTo(progress);
						updateSeekBarProgress();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

	}


}
