// Stand-in for uCrop's com.yalantis.ucrop.UCropActivity (the crop screen of PictureSelector's
// ucrop module, not served here). The app also checks for it by type (KPTaskArrow). It crops
// nothing: the picked image is written to the requested output and handed back the way uCrop's
// result does (RESULT_OK with the output Uri in EXTRA_OUTPUT_URI).
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (input != null && output != null) {
            // the output is a file Uri, written as a file (as uCrop does)
            try (InputStream in = "file".equals(input.getScheme()) ? new FileInputStream(input.getPath())
                    : getContentResolver().openInputStream(input);
                 OutputStream out = new FileOutputStream(output.getPath())) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
            } catch (Exception e) {
                setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", e));   // uCrop's RESULT_ERROR
            }
        }
        finish();
    }
}
