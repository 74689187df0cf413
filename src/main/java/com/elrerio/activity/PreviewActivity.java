/*
 * Shows the photo whose path arrives in the "filePath" extra, and lets the user upload it or go
 * back to CameraActivity for a new shot. The upload sends the image as a multipart POST with a
 * token read from PrefsHelper. OkHttp answers on a worker thread, so every UI step is posted back
 * with runOnUiThread. A successful answer is stored in PrefsHelper for the next screen.
 * redirectFlag is shared between the upload callbacks and onBackPressed: it decides whether Back
 * returns to the camera or leaves normally. Each retake path first deletes the preview copy, then
 * starts CameraActivity with a fresh output path and content type "bankCard".
 */
package com.elrerio.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringIds;

import com.elrerio.ui.camera.CameraActivity;

import app.hijri.NetworkChecker;
import util.OutputFileHelper;
import app.prefs.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.MediaType;

public class PreviewActivity extends androidx.appcompat.app.AppCompatActivity {
    Button uploadButton, retakeButton;
    /**
     * Holds the most recently created result dialog, so its own button listeners can dismiss it.
     * It is assigned before show(), so it is set by the time a button can be clicked.
     */
    AlertDialog dialog = null;
    ImageView previewImage, retakeIcon;
    /**
     * Filled from the server JSON on the OkHttp thread and read later inside UI-thread runnables.
     * optString gives "" for any missing key.
     */
    String statusResponse, frTickFlag, acTickFlag, imageData;
    TextView messageView;
    private NetworkChecker networkChecker;
    Bitmap bitmap = null;
    /**
     * Set from the intent in onCreate. It is used as the upload source and, through its last path
     * segment, to find the file to delete.
     */
    String filePath = "";
    /**
     * Stays 0 until an upload result or an Exit click sets it to 1. onBackPressed uses it: 0
     * reopens the camera, 1 falls through to the default back handling.
     */
    int redirectFlag = 0;
    /**
     * Deletes only the file in the public Pictures/DigitalKYC directory whose name matches the
     * last segment of filePath. For example, "/a/b/img.jpg" gives "img.jpg", and the file checked
     * is Pictures/DigitalKYC/img.jpg. Any exception, such as a null filePath, is caught and its
     * message is shown as a long toast.
     */
    private void deletePreviewFile() {
        try {
            String filepath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
            ) + File.separator + "DigitalKYC/";
            String[] filePath1 = filePath.split("/");
            Log.e("TAG", "buttonDeleteFile_onClick: "+filePath1[filePath1.length-1]);
            File storageDir = new File(filepath);
            File myFile = new File(storageDir, filePath1[filePath1.length-1]);
            // A missing file is skipped without error, so repeated calls from retake, retry and
            // Back do no harm.
            if (myFile.exists()) {
                myFile.delete();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds and enqueues the upload and returns at once. The result arrives later in the
     * callback, which always dismisses the progress dialog on the UI thread, whether the call
     * succeeds or fails.
     */
    public void uploadFile(String path) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Touches outside the spinner do not close it, so the user cannot act on the screen while
        // the request is in flight.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        MultipartBody.Builder multiPartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        final File imgFile;
        imgFile = new File(path);
        // When the file does not exist, no "image" part is added, and the request is built from an
        // empty multipart builder.
        if (imgFile.exists()) {
            MediaType mediaType=MediaType.parse("image/jpeg");
            multiPartBuilder.addFormDataPart("image", imgFile.getName(), RequestBody.create(mediaType, imgFile));
        }

        final MultipartBody multipartBody = multiPartBuilder.build();
        final Request request = new Request.Builder()
                .url(getString(StringIds.UPLOAD_URL))
                .method("POST", multipartBody)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", PrefsHelper.get(getApplicationContext(), "sdktoken"))
                .build();
        final OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(120L, TimeUnit.SECONDS)
                .build();

        // Callbacks run on an OkHttp background thread, which is why each branch posts its view
        // work through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                System.out.println("responseresponseresponse=" + e.getMessage());
                PreviewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips building a dialog when the activity is already finishing, but
                        // still dismisses the spinner in the else branch.
                        if (!isFinishing()) {
                            progressDialog.dismiss();
                            LayoutInflater factory = LayoutInflater.from(PreviewActivity.this);
                            final View updateview = factory.inflate(LayoutIds.dialogLayout, null);
                            AlertDialog.Builder alertadd = new AlertDialog.Builder(PreviewActivity.this);
                            alertadd.setView(updateview);
                            alertadd.setCancelable(false);
                            TextView messagedialogText = (TextView) updateview.findViewById(ResourceIds.messageText);
                            TextView retrystatusBtn = (TextView) updateview.findViewById(ResourceIds.retryButton);
                            TextView exitButton = (TextView) updateview.findViewById(ResourceIds.exitButton);
                            messagedialogText.setText("Server is under maintenance, please try again later!");
                            exitButton.setText("Exit");
                            retrystatusBtn.setText("Retry");
                            exitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Setting the flag before onBackPressed makes Back take the
                                    // super path instead of reopening the camera. The stored
                                    // redirectcount here is "2", the same value used for non-200
                                    // replies.
                                    redirectFlag = 1;
                                    PrefsHelper.put(getApplicationContext(), "redirectcount", "2");
                                    onBackPressed();
                                }
                            });
                            retrystatusBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Retry does not resend the same file. It deletes it and
                                    // restarts the capture flow with a new output path from
                                    // OutputFileHelper.
                                    deletePreviewFile();
                                    Intent intent = new Intent(PreviewActivity.this, CameraActivity.class);
                                    intent.putExtra("outputFilePath", OutputFileHelper.getOutputFile(PreviewActivity.this.getApplication()).getAbsolutePath());
                                    intent.putExtra("contentType", "bankCard");
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            dialog = alertadd.create();
                            dialog.show();
                            // The background is made transparent after show(), so only the
                            // inflated dialog layout's own drawing is visible.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        } else
                            progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Only HTTP 200 is parsed. Every other code goes to the maintenance dialog
                    // below.
                    if (response.code() == 200) {
                        // string() reads the whole body and closes it, so this branch needs no
                        // separate response.close().
                        final String responsestring = response.body().string().trim();
                        System.out.println("responseresponseresponse=" + responsestring);
                        final JSONObject m = new JSONObject(responsestring);
                        final String status = m.optString("status");
                        // These three fields are written here on the worker thread and read when
                        // the "P" runnable runs on the UI thread.
                        statusResponse = m.optString("status_response");
                        frTickFlag = m.optString("fr_tick_flag");
                        acTickFlag = m.optString("ac_tick_flag");
                        // "P", in any letter case, is the only success status. Every other value,
                        // including an empty one, goes to the error dialog.
                        if (status.equalsIgnoreCase("P")) {
                            PreviewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    redirectFlag = 1;
                                    // ImageData is read inside the runnable from the final
                                    // JSONObject m. Its value, along with the status fields, is
                                    // saved under separate preference keys.
                                    imageData = m.optString("ImageData");
                                    PrefsHelper.put(getApplicationContext(), "redirectcount", "1");
                                    PrefsHelper.put(getApplicationContext(), "imagedata", imageData);
                                    PrefsHelper.put(getApplicationContext(), "data", statusResponse);
                                    PrefsHelper.put(getApplicationContext(), "ac_tick_flag", acTickFlag);
                                    PrefsHelper.put(getApplicationContext(), "fr_tick_flag", frTickFlag);
                                    // With redirectFlag now 1, this runs the default back handling
                                    // after deleting the preview copy.
                                    onBackPressed();
                                }
                            });
                        } else {
                            PreviewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (!isFinishing()) {
                                        progressDialog.dismiss();
                                        // The inline status text is set as well as the dialog, so
                                        // the reason stays on screen after the dialog is closed.
                                        messageView.setVisibility(View.VISIBLE);
                                        if (status.equalsIgnoreCase("E")) {
                                            messageView.setText("Error occured, please retry!");
                                        }
                                        else {
                                            status.equalsIgnoreCase("N");
                                            messageView.setText("The uploaded document is either Blur/Blank, or not a Nach Mandate!");
                                        }
                                        LayoutInflater factory = LayoutInflater.from(PreviewActivity.this);
                                        final View updateview = factory.inflate(LayoutIds.dialogLayout, null);
                                        AlertDialog.Builder alertadd = new AlertDialog.Builder(PreviewActivity.this);
                                        alertadd.setView(updateview);
                                        alertadd.setCancelable(false);
                                        TextView messagedialogText = (TextView) updateview.findViewById(ResourceIds.messageText);
                                        TextView retrystatusBtn = (TextView) updateview.findViewById(ResourceIds.retryButton);
                                        TextView exitButton = (TextView) updateview.findViewById(ResourceIds.exitButton);
                                        // "E" stores redirectcount "3". Any other non-"P" status
                                        // stores "4", so an empty status gets the blur or blank
                                        // message.
                                        if (status.equalsIgnoreCase("E")) {
                                            PrefsHelper.put(getApplicationContext(), "redirectcount", "3");
                                            messagedialogText.setText("Error occured, please retry!");
                                        }
                                        else {
                                            status.equalsIgnoreCase("N");
                                            PrefsHelper.put(getApplicationContext(), "redirectcount", "4");
                                            messagedialogText.setText("The uploaded document is either Blur/Blank, or not a Nach Mandate!");
                                        }
                                        exitButton.setText("Exit");
                                        retrystatusBtn.setText("Retry");
                                        exitButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                // Exit here keeps the "3" or "4" already stored,
                                                // unlike the failure and non-200 exits, which write
                                                // "2".
                                                redirectFlag = 1;
                                                onBackPressed();
                                            }
                                        });
                                        retrystatusBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                // A retry after a rejected document resets
                                                // redirectcount to "0" before going back to the
                                                // camera.
                                                PrefsHelper.put(getApplicationContext(), "redirectcount", "0");
                                                deletePreviewFile();
                                                Intent intent = new Intent(PreviewActivity.this, CameraActivity.class);
                                                intent.putExtra("outputFilePath", OutputFileHelper.getOutputFile(PreviewActivity.this.getApplication()).getAbsolutePath());
                                                intent.putExtra("contentType", "bankCard");
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                        dialog = alertadd.create();
                                        dialog.show();
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    } else
                                        progressDialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // A non-200 body is never read, so it is closed here explicitly.
                        response.close();
                        PreviewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Shows the same dialog, with the same redirectcount "2" on exit,
                                // as a network failure.
                                if (!isFinishing()) {
                                    progressDialog.dismiss();
                                    LayoutInflater factory = LayoutInflater.from(PreviewActivity.this);
                                    final View updateview = factory.inflate(LayoutIds.dialogLayout, null);
                                    AlertDialog.Builder alertadd = new AlertDialog.Builder(PreviewActivity.this);
                                    alertadd.setView(updateview);
                                    alertadd.setCancelable(false);
                                    TextView messagedialogText = (TextView) updateview.findViewById(ResourceIds.messageText);
                                    TextView retrystatusBtn = (TextView) updateview.findViewById(ResourceIds.retryButton);
                                    TextView exitButton = (TextView) updateview.findViewById(ResourceIds.exitButton);
                                    messagedialogText.setText("Server is under maintenance, please try again later!");
                                    exitButton.setText("Exit");
                                    retrystatusBtn.setText("Retry");
                                    exitButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            redirectFlag = 1;
                                            PrefsHelper.put(getApplicationContext(), "redirectcount", "2");
                                            onBackPressed();
                                        }
                                    });
                                    retrystatusBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            deletePreviewFile();
                                            Intent intent = new Intent(PreviewActivity.this, CameraActivity.class);
                                            intent.putExtra("outputFilePath", OutputFileHelper.getOutputFile(PreviewActivity.this.getApplication()).getAbsolutePath());
                                            intent.putExtra("contentType", "bankCard");
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    dialog = alertadd.create();
                                    dialog.show();
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                } else
                                    progressDialog.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    PreviewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });

                    e.printStackTrace();
                }
            }
        });
    }

    // Goes back to the camera unless an upload result or exit was reached.
    @Override
    public void onBackPressed() {
        // The flag is copied before deletePreviewFile runs. The file is deleted on every Back
        // press, whichever way the navigation then goes.
        int flag=redirectFlag;
        deletePreviewFile();
        // With flag 0, such as a plain Back press before any upload, the camera is started again
        // and this activity finishes.
        if(flag==0){
        Intent intent = new Intent(PreviewActivity.this, CameraActivity.class);
        intent.putExtra("outputFilePath", OutputFileHelper.getOutputFile(PreviewActivity.this.getApplication()).getAbsolutePath());
        intent.putExtra("contentType", "bankCard");
        startActivity(intent);
        finish();
        }
        else{
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views below must exist in activityPreview, or findViewById returns null and the
        // listener setup fails.
        setContentView(LayoutIds.activityPreview);
        networkChecker = new NetworkChecker();
        filePath = getIntent().getStringExtra("filePath");
        Log.e("TAG", "onCreate: " + filePath);
        messageView = (TextView) findViewById(ResourceIds.statusText);
        uploadButton = (Button) findViewById(ResourceIds.uploadButton);
        previewImage = (ImageView) findViewById(ResourceIds.previewImage);
        retakeButton = (Button) findViewById(ResourceIds.retakeButton);
        retakeIcon = (ImageView) findViewById(ResourceIds.retakeIcon);
        try {
            // decodeFile returns null for an unreadable or non-image file. setImageBitmap(null)
            // then leaves the preview empty rather than throwing.
            bitmap = BitmapFactory.decodeFile(filePath);
            previewImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connectivity check runs before each upload. When offline, only a short toast
                // appears and no request is made.
                if (networkChecker.isConnected(getApplicationContext())) {
                    uploadFile(filePath);
                } else {
                    Toast.makeText(PreviewActivity.this, "Please Check your internet Connection..!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The retake icon and the retake button do the same thing: delete the preview copy, start
        // the camera with a new output path, and finish.
        retakeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePreviewFile();
                Intent intent = new Intent(PreviewActivity.this, CameraActivity.class);
                intent.putExtra("outputFilePath", OutputFileHelper.getOutputFile(PreviewActivity.this.getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "bankCard");
                startActivity(intent);
                finish();
            }
        });
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePreviewFile();
                Intent intent = new Intent(PreviewActivity.this, CameraActivity.class);
                intent.putExtra("outputFilePath", OutputFileHelper.getOutputFile(PreviewActivity.this.getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "bankCard");
                startActivity(intent);
                finish();
            }
        });
    }
}
