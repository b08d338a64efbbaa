/*
 * Shows media items through image, video or audio holders, chosen by MIME type, and passes the
 * preview event listener to each one. Every bind records the holder in a map keyed by position.
 * The playback check, scale update, placeholder display and release methods look holders up in
 * that map, so they act only on positions that have been bound. The caller supplies the list
 * through setData and the listener through setHolderListener; neither setter notifies the adapter.
 */
package picture.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.flipped.gobump.R;
import com.luck.picture.lib.adapter.holder.BasePreviewHolder;
import com.luck.picture.lib.adapter.holder.PreviewAudioHolder;
import com.luck.picture.lib.adapter.holder.PreviewVideoHolder;
import com.luck.picture.lib.config.InjectResourceSource;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.LinkedHashMap;
import java.util.List;

public class MediaPreviewAdapter extends RecyclerView.Adapter<BasePreviewHolder> {

    // 数据源
    private List<LocalMedia> data;
    /**
     * Maps an adapter position to the holder last bound there; entries are added or replaced on
     * bind, and nothing here removes them.
     */
    private final LinkedHashMap<Integer, BasePreviewHolder> holders = new LinkedHashMap<>();
    private BasePreviewHolder.OnPreviewEventListener holderListener;

    /**
     * 停止所有的视频
     */
    public void stopAllVideos() {
        // Walks every recorded holder and releases only video and audio ones; image holders are
        // left untouched.
        for (Integer position : holders.keySet()) {
            BasePreviewHolder holder = holders.get(position);
            if (holder instanceof PreviewVideoHolder) {
                ((PreviewVideoHolder) holder).release();
            } else if (holder instanceof PreviewAudioHolder) {
                ((PreviewAudioHolder) holder).release();
            }
        }
    }

    /**
     * 获取数据
     *
     * @param position the position
     * @return {@link LocalMedia}
     */
    public LocalMedia getItem(int position) {
        // Positions at or past the end return null instead of throwing; negative positions still
        // go to List.get.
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
        BasePreviewHolder viewHolder = getViewHolder(position);
        // Returns true only when the holder at this position is a PreviewVideoHolder that is
        // playing. Positions with no holder give false.
        if (viewHolder instanceof PreviewVideoHolder) {
            return ((PreviewVideoHolder) viewHolder).isPlaying();
        }
        return false;
    }

    @Override
    public void onBindViewHolder(BasePreviewHolder holder, int position) {
        // The listener is set before bindData, so any event raised while binding already reaches
        // it.
        holder.setOnPreviewEventListener(holderListener);
        LocalMedia item = getItem(position);
        holders.put(position, holder);
        holder.bindData(item, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 2 for video, 3 for audio and 1 otherwise; onCreateViewHolder branches on the
        // same three values.
        if (PictureMimeType.isHasVideo(data.get(position).getMimeType())) {
            return 2;
        } else if (PictureMimeType.isHasAudio(data.get(position).getMimeType())) {
            return 3;
        }
        return 1;
    }

    @Override
    public BasePreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            // Each branch falls back to the bundled layout when the injected lookup returns zero.
            int layoutId = InjectResourceSource.getLayoutResource(parent.getContext(), 8, SelectorProviders.getInstance().getSelectorConfig());
            return BasePreviewHolder.generate(
                    parent,
                    viewType,
                    layoutId == 0 ? R.layout.ps_preview_video : layoutId
            );
        } else if (viewType == 3) {
            int layoutId = InjectResourceSource.getLayoutResource(parent.getContext(), 10, SelectorProviders.getInstance().getSelectorConfig());
            return BasePreviewHolder.generate(
                    parent,
                    viewType,
                    layoutId == 0 ? R.layout.ps_preview_audio : layoutId
            );
        } else {
            int layoutId = InjectResourceSource.getLayoutResource(parent.getContext(), 7, SelectorProviders.getInstance().getSelectorConfig());
            return BasePreviewHolder.generate(
                    parent,
                    viewType,
                    layoutId == 0 ? R.layout.ps_preview_image : layoutId
            );
        }
    }

    @Override
    public void onViewAttachedToWindow(BasePreviewHolder holder) {
        // Forwards attach and detach to the holder after the RecyclerView handling in super.
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BasePreviewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }


    /**
     * 根据条目的宽高更新对应条目的缩放类型
     *
     * @param position the position
     */
    public void updateScaleType(int position) {
        BasePreviewHolder viewHolder = getViewHolder(position);
        // Positions never bound have no holder, so nothing is changed.
        if (viewHolder == null) {
            return;
        }
        LocalMedia item = getItem(position);


        // FIT_CENTER only when both width and height are 0; any other pair gives CENTER_CROP.
        if (item.getWidth() == 0 && item.getHeight() == 0) {
            viewHolder.coverImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            viewHolder.coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public void showPlaceholder(int position) {
        BasePreviewHolder viewHolder = getViewHolder(position);
        if (viewHolder instanceof PreviewVideoHolder) {
            PreviewVideoHolder imageViewHolder = (PreviewVideoHolder) viewHolder;
            // The play button is only shown here, never hidden, and only while the video is not
            // playing.
            if (!imageViewHolder.isPlaying()) {
                imageViewHolder.ivPlayButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void releaseVideo(int position) {
        // Releases video holders only; unlike stopAllVideos, this does not release an audio holder
        // at this position.
        BasePreviewHolder viewHolder = getViewHolder(position);
        if (viewHolder instanceof PreviewVideoHolder) {
            ((PreviewVideoHolder) viewHolder).release();
        }
    }

    public BasePreviewHolder getViewHolder(int position) {
        return holders.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData.
        return data != null ? data.size() : 0;
    }

    public void setHolderListener(BasePreviewHolder.OnPreviewEventListener holderListener) {
        this.holderListener = holderListener;
    }


    public void setData(List<LocalMedia> data) {
        // Stores the caller's list itself and does not notify, so the caller must call a notify
        // method afterwards.
        this.data = data;
    }
}
