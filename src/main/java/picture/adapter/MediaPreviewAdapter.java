package picture.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.ZAdjust;

import java.util.LinkedHashMap;
import java.util.List;

import resources.LayoutIds;

import holder.ImageViewHolder;
import holder.MediaViewHolder;
import holder.VideoViewHolder;

import utils.MediaTypes;
import utils.ViewUtils;

public class MediaPreviewAdapter extends RecyclerView.Adapter<MediaViewHolder> {

    // 数据源
    private List<ZAdjust> data;
    private final LinkedHashMap<Integer, MediaViewHolder> holders = new LinkedHashMap<>();
    private MediaViewHolder.ViewHolderListener holderListener;

    /**
     * 停止所有的视频
     */
    public void stopAllVideos() {
        for (Integer position : holders.keySet()) {
            MediaViewHolder holder = holders.get(position);
            if (holder instanceof ImageViewHolder) {
                ((ImageViewHolder) holder).stopPlayback();
            } else if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).stopMedia();
            }
        }
    }

    /**
     * 获取数据
     *
     * @param position the position
     * @return {@link ZAdjust}
     */
    public ZAdjust getItem(int position) {
        // Positions at or past the end give null instead of throwing. data must be set before this
        // is called.
        if (position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    /**
     * Is video boolean.
     *
     * @param position the position
     * @return the boolean
     */
    public boolean isVideoAt(int position) {
        MediaViewHolder viewHolder = getViewHolder(position);
        // Returns true only when the holder at this position is an ImageViewHolder that is
        // playing. Positions with no holder give false.
        if (viewHolder instanceof ImageViewHolder) {
            return ((ImageViewHolder) viewHolder).isPlaying();
        }
        return false;
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        holder.setListener(holderListener);
        ZAdjust item = getItem(position);
        // The holder is recorded before bind so that getViewHolder(position) finds it. A later
        // bind at the same position replaces the entry, and entries are never removed here.
        holders.put(position, holder);
        holder.bind(item, position);
    }

    @Override
    public int getItemViewType(int position) {
        // View types: 2 for video, 3 for audio, 1 otherwise. onCreateViewHolder must use the same
        // numbers.
        if (MediaTypes.isVideo(data.get(position).r())) {
            return 2;
        } else if (MediaTypes.isAudio(data.get(position).r())) {
            return 3;
        }
        return 1;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            // A result of 0 means no custom layout, so the default preview layout is used.
            int layoutId = ViewUtils.getLayoutResource(parent.getContext(), 8);
            return MediaViewHolder.create(
                    parent,
                    viewType,
                    layoutId == 0 ? LayoutIds.previewVideo : layoutId
            );
        } else if (viewType == 3) {
            int layoutId = ViewUtils.getLayoutResource(parent.getContext(), 10);
            return MediaViewHolder.create(
                    parent,
                    viewType,
                    layoutId == 0 ? LayoutIds.previewAudio : layoutId
            );
        } else {
            int layoutId = ViewUtils.getLayoutResource(parent.getContext(), 7);
            return MediaViewHolder.create(
                    parent,
                    viewType,
                    layoutId == 0 ? LayoutIds.previewImage : layoutId
            );
        }
    }

    @Override
    public void onViewAttachedToWindow(MediaViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(MediaViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }


    /**
     * 根据条目的宽高更新对应条目的缩放类型
     *
     * @param position the position
     */
    public void updateScaleType(int position) {
        MediaViewHolder viewHolder = getViewHolder(position);
        // No holder has been bound at this position, so there is nothing to rescale.
        if (viewHolder == null) {
            return;
        }
        ZAdjust item = getItem(position);


        // FIT_CENTER only when both D() and p() are 0; any other pair gives CENTER_CROP.
        if (item.D() == 0 && item.p() == 0) {
            viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public void showPlaceholder(int position) {
        MediaViewHolder viewHolder = getViewHolder(position);
        if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
            // The placeholder is shown only while playback is stopped, so it does not cover
            // running media.
            if (!imageViewHolder.isPlaying()) {
                imageViewHolder.placeholderView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void releaseVideo(int position) {
        MediaViewHolder viewHolder = getViewHolder(position);
        if (viewHolder instanceof ImageViewHolder) {
            ((ImageViewHolder) viewHolder).releasePlayer();
        }
    }

    public MediaViewHolder getViewHolder(int position) {
        return holders.get(position);
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty list.
        return data != null ? data.size() : 0;
    }

    public void setHolderListener(MediaViewHolder.ViewHolderListener holderListener) {
        this.holderListener = holderListener;
    }


    /**
     * This does not notify the adapter. The caller must trigger a refresh.
     */
    public void setData(List<ZAdjust> data) {
        this.data = data;
    }
}
