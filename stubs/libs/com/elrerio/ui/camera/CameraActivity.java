// Stand-in for the document-capture SDK's camera screen (com.elrerio.ui.camera.CameraActivity),
// which no registry serves. There is no camera here: it writes a blank picture to the
// "outputFilePath" extra and hands it to the preview screen as the SDK's capture would.
package com.elrerio.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.FileOutputStream;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String outputFilePath = getIntent().getStringExtra("outputFilePath");
        Bitmap picture = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(outputFilePath)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setClassName(this, "com.elrerio.activity.PreviewActivity");
        intent.putExtra("filePath", outputFilePath);
        startActivity(intent);
        finish();
    }
}
