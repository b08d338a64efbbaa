/*
 * Shows a single image from one chat message, using the pager setup inherited from
 * PicturePagerActivity. It reads the "message" Parcelable extra and takes its ImageMessage, either
 * directly or as the referenced content of a ReferenceMessage. It then copies the message's
 * conversation type, id and target into the inherited fields and gives the adapter a one-item
 * list, so there is nothing to page through.
 */
package io.rong.imkit.activity;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import io.rong.imkit.R;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.ReferenceMessage;

import java.util.ArrayList;

public class VInfoActivity extends PicturePagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dam_over_xtension);
        Message mess = getIntent().getParcelableExtra("message");
        mMessage = mess;
        // A quoted reply carries the image as its referenced content, and the cast there expects
        // that content to be an ImageMessage.
        if (mess.getContent() instanceof ReferenceMessage) {
            mCurrentImageMessage = (ImageMessage) ((ReferenceMessage) mMessage.getContent()).getReferenceContent();
        } else {
            mCurrentImageMessage = ((ImageMessage) mMessage.getContent());
        }
        mConversationType = mess.getConversationType();
        mCurrentMessageId = mess.getMessageId();
        mTargetId = mess.getTargetId();
        mViewPager = (ViewPager2) findViewById(R.id.viewpager);
        mViewPager.registerOnPageChangeCallback(mPageChangeListener);

        mImageAdapter = new ImageAdapter();
        isFirstTime = true;
        ArrayList<ImageInfo> list = new ArrayList<>();
        // The full-size URI prefers the local file and falls back to the remote one only when the
        // local URI is null. The thumbnail URI is passed separately.
        list.add(new ImageInfo(mMessage, mCurrentImageMessage.getThumUri(),
                mCurrentImageMessage.getLocalUri() == null ? mCurrentImageMessage.getRemoteUri() : mCurrentImageMessage.getLocalUri()));

        mImageAdapter.addData(list, true);
        mViewPager.setAdapter(mImageAdapter);

    }
}
