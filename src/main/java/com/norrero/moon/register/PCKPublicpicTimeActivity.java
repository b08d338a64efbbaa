/*
 * Shows the bitmap held in RREWrapperWorkaroundActivity's static sharedBitmap in the layout's
 * image view, and shows no image while that field is null.
 */
package com.norrero.moon.register;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.flipped.gobump.R;

public class PCKPublicpicTimeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lid_dialog);
        ImageView mPic = findViewById(R.id.imageView);
        mPic.setImageBitmap(RREWrapperWorkaroundActivity.sharedBitmap);
    }
}
