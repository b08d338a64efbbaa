// Stand-in for io.rong.imkit.activity.PicturePagerActivity (RongCloud IMKit): pages through the
// images of a conversation. A subclass sets the layout, the pager and the first image.
package io.rong.imkit.activity;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * This stub has no onCreate and loads no message history, so the pager only shows what a subclass
 * adds; IMKit's activity builds the pager itself and loads the conversation's other images as the
 * user swipes.
 */
public class PicturePagerActivity extends RongBaseActivity {
    protected ViewPager2 mViewPager;
    protected ImageMessage mCurrentImageMessage;
    protected Message mMessage;
    protected Conversation.ConversationType mConversationType;
    protected int mCurrentMessageId;
    protected String mTargetId;
    protected ImageAdapter mImageAdapter;
    protected boolean isFirstTime = false;

    protected ViewPager2.OnPageChangeCallback mPageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            ImageInfo info = mImageAdapter == null ? null : mImageAdapter.getItem(position);
            if (info != null) {
                mCurrentMessageId = info.getMessage().getMessageId();
            }
        }
    };

    public class ImageAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final List<ImageInfo> items = new ArrayList<>();

        /** direction true appends at the end, false puts the images in front. */
        public void addData(List<ImageInfo> data, boolean direction) {
            if (data == null) {
                return;
            }
            if (direction) {
                items.addAll(data);
            } else {
                items.addAll(0, data);
            }
            notifyDataSetChanged();
        }

        public ImageInfo getItem(int position) {
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView iv = new ImageView(parent.getContext());
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new ViewHolder(parent.getContext(), iv);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ImageInfo info = items.get(position);
            ((ImageView) holder.getConvertView()).setImageURI(info.getLargeImageUri() != null ? info.getLargeImageUri() : info.getThumbUri());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public class ImageInfo {
        private final Message message;
        private final Uri thumbUri;
        private final Uri largeImageUri;

        public ImageInfo(Message message, Uri thumbnail, Uri largeImageUri) {
            this.message = message;
            this.thumbUri = thumbnail;
            this.largeImageUri = largeImageUri;
        }

        public Message getMessage() {
            return message;
        }

        public Uri getThumbUri() {
            return thumbUri;
        }

        public Uri getLargeImageUri() {
            return largeImageUri;
        }
    }
}
