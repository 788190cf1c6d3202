// Stand-in for uCrop's crop screen: shows "filePath"; 确定 cuts it to "aspect_ratio" (centre) and writes a JPEG to "outPath".
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Started with "filePath" (the picture), "outPath" (where the cut goes), "aspect_ratio" (width to height; 0 keeps
 * the whole picture) and "cropType" (the app sends 1; it changes nothing here). 确定 returns RESULT_OK with the
 * output path in UCrop.EXTRA_OUTPUT_URI; a picture that can't be read or written returns UCrop.RESULT_ERROR; back
 * cancels.
 */
public class UCropActivity extends Activity {
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String input = getIntent().getStringExtra("filePath");
        picture = input == null ? null : BitmapFactory.decodeFile(input);
        if (picture == null) {
            fail(new IOException("cannot read " + input));
            return;
        }
        ImageView image = new ImageView(this);
        image.setImageBitmap(picture);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> crop());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private void crop() {
        String output = getIntent().getStringExtra("outPath");
        int ratio = getIntent().getIntExtra("aspect_ratio", 0);
        int w = picture.getWidth(), h = picture.getHeight();
        if (ratio > 0) {
            w = Math.min(w, h * ratio);
            h = Math.min(h, w / ratio);
        }
        Bitmap cut = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
        try {
            if (output == null) {
                throw new IOException("no outPath");
            }
            try (OutputStream os = new FileOutputStream(output)) {
                cut.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
        } catch (IOException e) {
            fail(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    private void fail(Exception e) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        finish();
    }
}
