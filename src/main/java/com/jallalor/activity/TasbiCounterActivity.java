/*
 * Runs a press counter for an item chosen from a server list. It fetches the list into the
 * spinner, loads the chosen item's image and audio path, takes a target count and counts toward it
 * on each press. Progress is kept through ApiParams under "tasbiid", "defaultcount",
 * "completecount", "remaingcount" and "spinnerposition", so reopening the screen restores the last
 * item and its counts. Selecting a row zeroes the counters and calls loadTasbi, whose reply
 * restores saved counts only when "tasbiid" matches that row. Submitting a target locks the
 * spinner and enables the press button, and finishing or resetting unlocks it.
 */
package com.jallalor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallalor.R;
import com.bumptech.glide.Glide;

import app.adapter.TasbihListAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.TasbiItem;

import app.api.ApiClient;
import app.api.ApiService;

import app.reminder.TasbiStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.hijri.ApiParams;
import app.hijri.NetworkChecker;

public class TasbiCounterActivity extends SideBarActivity implements View.OnClickListener {
	private TasbiStore tasbiStore;
	@BindView(R.id.spinnertasbee)
	Spinner spinnertasbee;
	@BindView(R.id.btnplay)
	ImageView btnplay;
	@BindView(R.id.tasbicount)
	TextView tasbicount;
	@BindView(R.id.tasbiremaincount)
	TextView tasbiremaincount;
	@BindView(R.id.btnreset)
	ImageView btnreset;
	@BindView(R.id.btn_submit)
	ImageView btn_submit;
	@BindView(R.id.tasbimage)
	ImageView tasbimage;
	@BindView(R.id.defaultcount)
	EditText defaultcount;
	@BindView(R.id.btnpress)
	Button btnpress;
	@BindView(R.id.contect_us)
	ImageButton contact;
	@BindView(R.id.header_text)
	TextView hyperlink;
	@BindView(R.id.progressBar1)
	ProgressBar progressBar;

	String userId5;

	/**
	 * Rows for the spinner. Index 0 is the "Select Tasbi" placeholder with id "0", so list
	 * positions match spinner positions.
	 */
	ArrayList<TasbiItem> tasbiList;
	/**
	 * Id of the selected row, 0 for the placeholder. loadTasbi compares its argument against this
	 * to drop replies that belong to an earlier selection.
	 */
	int tasbiId;
	/**
	 * defaultCount is the target, with 0 meaning no target is set. remainingCount and
	 * completedCount move in step on each press, so while counting they add up to the target.
	 */
	int defaultCount = 0;
	int remainingCount = 0;
	int completedCount = 0;
	Animation scaleUpAnimation;
	Animation scaleDownAnimation;
	/**
	 * Spinner index saved as "spinnerposition" so that loadTasbiList can select it again.
	 */
	int spinnerPosition = 0;
	NetworkChecker networkUtils;
	/**
	 * Both are set from the last accepted loadTasbi reply, and audioPath is passed to the player
	 * when btnplay is tapped.
	 */
	String imagePath, audioPath;
	private TasbihListAdapter tasbiAdapter;
	String tasbiName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tasbi_counter);
		setupViews();
	}

	private void setupViews() {
		setupMenuListeners();
		// Binding must happen before any bound view is used below.
		ButterKnife.bind(this);
		defaultcount.requestFocus();
		btn_submit.setVisibility(View.GONE);
		btn_submit.setOnClickListener(this);

		tasbiList = new ArrayList<>();

		scaleUpAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up);
		scaleDownAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_down);
		networkUtils = new NetworkChecker();

		SharedPreferences sharedPreferences = getSharedPreferences("tasbipref", MODE_PRIVATE);
		tasbiStore = new TasbiStore(getApplicationContext());
		SharedPreferences userPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		userId5 = userPreferences.getString("u_id", "no");
		tasbiStore.setUserId(userId5);
		// Without a connection the list is not fetched, so the spinner has no rows and no item
		// loads.
		if (networkUtils.isConnected(getApplicationContext()))
		{
			loadTasbiList();
		}
		else
		{
			Toast.makeText(getBaseContext(), "Please check your network connection..", Toast.LENGTH_LONG).show();
		}
		btnpress.setOnClickListener(this);
		// Press stays disabled until a target is submitted or saved progress is restored in
		// loadTasbi.
		btnpress.setEnabled(false);
		btnreset.setOnClickListener(this);
		btnplay.setOnClickListener(this);
		contact.setOnClickListener(this);
		hyperlink.setOnClickListener(this);

		spinnertasbee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
									   int arg2, long arg3) {
				try
				{
					// The id and name are read from the row's TextViews, so the adapter's row
					// layout must contain R.id.tasbid and R.id.tasbiname.
					TextView txtcid = (TextView) view.findViewById(R.id.tasbid);
					TextView txttasbiname = (TextView) view.findViewById(R.id.tasbiname);
					tasbiId = Integer.parseInt(txtcid.getText().toString());
					tasbiName = txttasbiname.getText().toString();
					// A new selection starts from zero. Saved counts for this item come back in
					// loadTasbi if "tasbiid" matches it.
					defaultCount = 0;
					completedCount = 0;
					remainingCount = 0;
					tasbicount.setText(completedCount + "\nDone");
					tasbiremaincount.setText(remainingCount + " Left");
					defaultcount.setText("");
					btn_submit.setVisibility(View.GONE);
					spinnerPosition = arg2;
					// Only the position is saved here; "tasbiid" changes only on submit or reset,
					// so saved progress stays tied to the item it was counted for.
					ApiParams.saveParam(getApplicationContext(), "spinnerposition", String.valueOf(spinnerPosition));
					loadTasbi(tasbiId);
				} catch (Exception e) {

				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});



		defaultcount.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				try {
					String value = s.toString();
					if (s.length() != 0) {
						// Only all-digit text updates defaultCount, so signs and spaces never
						// parse. A number too large for int keeps the previous value, and empty
						// text sets it to 0.
						if (value.matches("\\d+")) {
							try {
								int str = Integer.parseInt(value.trim());
								defaultCount = str;
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					} else {
						defaultCount = 0;
					}
				} finally {
					// This runs for every change, including setText calls from this class. Each
					// such caller hides btn_submit right after setText, since this line would
					// otherwise leave it shown.
					btn_submit.setVisibility(View.VISIBLE);
				}
			}
		});
		tasbicount.setText(completedCount + "\nDone");
		tasbiremaincount.setText(remainingCount + " Left");
	}

	/**
	 * Reads back the counts that submit has just stored. Both keys must hold integer text, because
	 * Integer.parseInt throws otherwise.
	 */
	private void refreshCounts() {
		completedCount = Integer.parseInt(ApiParams.getParam(getApplicationContext(), "completecount"));
		remainingCount = Integer.parseInt(ApiParams.getParam(getApplicationContext(), "remaingcount"));
		tasbicount.setText(completedCount + "\nDone");
		tasbiremaincount.setText(remainingCount + " Left");
	}

	public void loadTasbiList() {
		Log.e("TAG", "getTasbi: " + "gettasbi");
		Call<String> apiCall = ApiClient.create().create(ApiService.class).getTasbeehCounter(ApiParams.getUserId(getApplicationContext()));
		apiCall.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (!response.isSuccessful()) {
					return;
				}

				// The placeholder is added first, before the body is checked, so row 0 has id 0
				// and a stored spinner position lines up with the order of the reply.
				TasbiItem item0= new TasbiItem("0", "Select Tasbi");
				tasbiList.add(item0);

				if (response.body() != null) {
					try {
						JSONObject jObjSliderItem = new JSONObject(response.body());
						Log.e("notiid", "noti====" + response.body());

						// Rows are added only when "status" is true; a missing or false flag
						// leaves the spinner without an adapter.
						if (jObjSliderItem.optBoolean("status")) {
							JSONArray nodes = jObjSliderItem.getJSONArray("tasbeeh_counter");
							for (int i = 0; i < nodes.length(); i++)
							{
								JSONObject trainNode = nodes.getJSONObject(i);
								final TasbiItem item = new TasbiItem(
										trainNode.optString("id"),
										trainNode.optString("title"));
								tasbiList.add( item);
							}
							tasbiAdapter = new TasbihListAdapter(getApplicationContext(),
									tasbiList);
							spinnertasbee.setAdapter(tasbiAdapter);
							tasbiAdapter.notifyDataSetChanged();
							// Restore the previously chosen tasbi, if one was saved
							if (ApiParams.getParam(getApplicationContext(), "tasbiid").equals(""))
							{
								// With nothing saved, the current tasbiId is loaded, which is 0 on
								// a first open.
								loadTasbi(tasbiId);
							} else {
								try {
									// A missing or non-numeric position falls back to row 0.
									spinnerPosition = Integer.parseInt(ApiParams.getParam(getApplicationContext(), "spinnerposition"));
								}
								catch (NumberFormatException e)
								{
									spinnerPosition = 0;
								}

								tasbiId = Integer.parseInt(ApiParams.getParam(getApplicationContext(), "tasbiid"));
								Log.e("TAG", "onResponse: " + tasbiId);
								Log.e("TAG", "onResponse: " + spinnerPosition);
								// setSelection may fire onItemSelected, which zeroes the counters
								// and calls loadTasbi again. The saved counts still come back
								// because "tasbiid" is unchanged.
								spinnertasbee.setSelection(spinnerPosition);
								loadTasbi(tasbiId);
							}

						}
					} catch (JSONException e) {
						System.out.println("erro= " + e);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {

			}
		});

	}
	public void loadTasbi(int tid) {
		Log.e("TAG", "getTasbi: " + "inserttasbi");
		// The old image is cleared and the progress bar shown at once, before the reply arrives.
		tasbimage.setImageBitmap(null);
		progressBar.setVisibility(View.VISIBLE);
		Call<String> apiCall = ApiClient.create().create(ApiService.class).getTasbeehDetails(ApiParams.getUserId(getApplicationContext()),String.valueOf(tid));
		apiCall.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (!response.isSuccessful()) {
					return;
				}
				// A reply for a tasbi that is no longer chosen is ignored.
				if (tid != tasbiId) {
					return;
				}

				if (response.body() != null) {
					try {
						JSONObject jObjSliderItem = new JSONObject(response.body());
						Log.e("notiid", "noti====" + response.body());

						if (jObjSliderItem.optBoolean("status")) {
							JSONObject trainNode = jObjSliderItem.getJSONObject("tasbeeh_counterdetails");

							imagePath = trainNode.optString("image_path");
							System.out.println("imagepathhtt"+trainNode.optString("image_path"));
							audioPath = trainNode.optString("audio_path");
							if (imagePath!=null)
							{
								progressBar.setVisibility(View.GONE);

								// The progress bar is hidden first, then Glide loads the image
								// path into tasbimage without blocking.
								Glide.with(getApplicationContext())
										.load(imagePath)
										.into(tasbimage);
							} else {
								progressBar.setVisibility(View.GONE);
							}

							// Saved counts apply only to the tasbi they were stored for
							if (ApiParams.getParam(getApplicationContext(), "tasbiid").equals(String.valueOf(tid)))
							{
								completedCount = Integer.parseInt(ApiParams.getParam(getApplicationContext(), "completecount"));
								remainingCount = Integer.parseInt(ApiParams.getParam(getApplicationContext(), "remaingcount"));
								defaultCount = Integer.parseInt(ApiParams.getParam(getApplicationContext(), "defaultcount"));
								tasbicount.setText(completedCount + "\nDone");
								tasbiremaincount.setText(remainingCount + " Left");
								// Zero remaining means the saved run is finished or never started,
								// so the spinner unlocks and the input clears for a new target.
								// Otherwise the spinner locks, the saved target is shown and
								// pressing resumes. For example, target 33 with 10 done resumes at
								// "10 Done" and "23 Left".
								if (remainingCount == 0) {
									spinnertasbee.setEnabled(true);
									defaultcount.requestFocus();
									defaultcount.setText("");
									btn_submit.setVisibility(View.GONE);

								} else {
									spinnertasbee.setEnabled(false);
									defaultcount.clearFocus();
									defaultcount.setText(defaultCount + "");
									btn_submit.setVisibility(View.GONE);
									btnpress.setEnabled(true);
								}
							} else {
								// For a different item the in-memory counts are shown, which are
								// zero after a new selection, and the spinner stays usable.
								tasbicount.setText(completedCount + "\nDone");
								tasbiremaincount.setText(remainingCount + " Left");
								spinnertasbee.setEnabled(true);
							}
						}else {
							// With a false status the default image is shown, and saved counts for
							// this item are still restored.
							progressBar.setVisibility(View.GONE);
							tasbimage.setImageResource(R.drawable.default_tasbi);
							if (ApiParams.getParam(getApplicationContext(), "tasbiid").equals(String.valueOf(tid)))
							{
								completedCount = Integer.parseInt(ApiParams.getParam(getApplicationContext(), "completecount"));
								remainingCount = Integer.parseInt(ApiParams.getParam(getApplicationContext(), "remaingcount"));
								defaultCount = Integer.parseInt(ApiParams.getParam(getApplicationContext(), "defaultcount"));
								tasbicount.setText(completedCount + "\nDone");
								tasbiremaincount.setText(remainingCount + " Left");
								defaultcount.clearFocus();
								defaultcount.setText(defaultCount + "");
								btn_submit.setVisibility(View.GONE);
								// Unlike the branch above, press is enabled here even when nothing
								// remains; the spinner locks only while some count remains.
								btnpress.setEnabled(true);
								if (remainingCount == 0)
								{
									spinnertasbee.setEnabled(true);
								}
								else
								{
									spinnertasbee.setEnabled(false);
								}
							}
						}
					} catch (JSONException e) {
						System.out.println("erro= " + e);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// Failures for an earlier selection are ignored, in the same way as stale replies.
				if (tid != tasbiId) {
					return;
				}
				progressBar.setVisibility(View.GONE);
				tasbimage.setImageResource(R.drawable.default_tasbi);
				Toast.makeText(getBaseContext(), "Please check your network connection..", Toast.LENGTH_LONG).show();
			}
		});

	}

	@Override
	public void onClick(View arg0)
	{
		if (arg0 == btnplay)
		{
			// tasbiId 0 is the placeholder row, which has no audio: the tap plays nothing, and the
			// button stays usable for a tasbi picked later.
			if (tasbiId!=0)
			{
				btnplay.setEnabled(true);
				// Opens the player with the audioPath from the last accepted reply.
				Intent i = new Intent(TasbiCounterActivity.this,AndroidMediaPlayer.class);
				i.putExtra("path",audioPath);
				i.putExtra("resource", R.drawable.miqaat_bg);
				startActivity(i);
			}
		}

		if (arg0 == btnpress)
		{
			// A target of 0 means none was set, so the press shows the prompt below instead of
			// counting.
			if (defaultCount != 0) {
				btnpress.setAnimation(scaleUpAnimation);
				btnpress.setAnimation(scaleDownAnimation);
				// Each press moves one from remaining to completed, and both are saved while
				// completed stays within the target. With target 3, the first three presses save
				// 1/2, 2/1 and 3/0. The fourth press makes the in-memory counts 4 and -1, shows
				// the dialog and saves nothing, so the store keeps 3 and 0.
				remainingCount--;
				completedCount++;

				Log.e("TAG", "onClickrecount== " + remainingCount);
				Log.e("TAG", "onClickcomcount== " + completedCount);
				Log.e("TAG", "onClicktasbiid== " + tasbiId);
				if (completedCount <= defaultCount) {
					ApiParams.saveParam(getApplicationContext(), "completecount", String.valueOf(completedCount));
					ApiParams.saveParam(getApplicationContext(), "remaingcount", String.valueOf(remainingCount));
					tasbicount.setText(completedCount + "\nDone");
					tasbiremaincount.setText(remainingCount + " Left");
				} else {
					final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TasbiCounterActivity.this);
					alertDialogBuilder.setTitle("Completed");
					alertDialogBuilder.setMessage("Tasbi completed successfully");
					alertDialogBuilder.setCancelable(false);

					alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// OK unlocks the spinner and clears the target input so a new run can
							// start; Cancel only closes the dialog.
							dialog.cancel();
							spinnertasbee.setEnabled(true);
							defaultcount.requestFocus();
							defaultcount.setText("");
							btn_submit.setVisibility(View.GONE);
						}
					});
					alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			} else {
				final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TasbiCounterActivity.this);
				alertDialogBuilder.setTitle("Tasbi Count Reset");
				alertDialogBuilder.setMessage("Please enter the Tasbi count");
				alertDialogBuilder.setCancelable(false);

				alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// OK focuses the empty target field so a new count can be entered.
						defaultcount.requestFocus();
						defaultcount.setText("");
						btn_submit.setVisibility(View.GONE);

					}
				});
				alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}
		}
		if (arg0 == btnreset) {
			// Reset zeroes the counts and saves them under the current tasbiId, so reopening the
			// screen restores an empty run. "remaingcount" takes defaultCount, which is already 0
			// at this point.
			defaultCount = 0;
			remainingCount = 0;
			completedCount = 0;

			spinnertasbee.setEnabled(true);

			ApiParams.saveParam(getApplicationContext(), "tasbiid", String.valueOf(tasbiId));
            ApiParams.saveParam(getApplicationContext(), "defaultcount", String.valueOf(defaultCount));
            ApiParams.saveParam(getApplicationContext(), "completecount", String.valueOf(completedCount));
            ApiParams.saveParam(getApplicationContext(), "remaingcount", String.valueOf(defaultCount));

            defaultcount.setText("");
            defaultcount.requestFocus();
			btn_submit.setVisibility(View.GONE);
			tasbicount.setText(completedCount + "\nDone");
			tasbiremaincount.setText(defaultCount + " Left");

			// Press stays disabled until a new target is submitted.
			btnpress.setEnabled(false);
		}

		if (arg0 == contact) {
			Intent intent = new Intent(TasbiCounterActivity.this, ContectUsActivity.class);
			startActivity(intent);
			// This screen is finished when the contact screen opens.
			finish();
		}

		if (arg0 == hyperlink) {
			// ACTION_VIEW passes the link to whichever app handles it.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-site.example"));
			startActivity(intent);
		}

		if(arg0 == btn_submit)
		{
			// Targets up to 100000 are accepted. A larger one only shows a toast and changes
			// nothing.
			if (defaultCount<=100000)
			{
				// A new target restarts the run from zero done.
				completedCount=0;
				// Hiding the keyboard is best effort, and any failure, such as having no focused
				// view, is ignored.
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {

				}

				ApiParams.saveParam(getApplicationContext(), "tasbiid", String.valueOf(tasbiId));
				ApiParams.saveParam(getApplicationContext(), "defaultcount", String.valueOf(defaultCount));
				ApiParams.saveParam(getApplicationContext(), "completecount", String.valueOf(completedCount));
				// Remaining starts equal to the target. For example, 33 gives "0 Done" and "33
				// Left" once refreshCounts reads the values back.
				ApiParams.saveParam(getApplicationContext(), "remaingcount", String.valueOf(defaultCount));

				refreshCounts();

				// The spinner stays locked during the run, until the run completes or is reset.
				spinnertasbee.setEnabled(false);
				defaultcount.clearFocus();
				btn_submit.setVisibility(View.GONE);
				btnpress.setEnabled(true);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Maximum count set", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
