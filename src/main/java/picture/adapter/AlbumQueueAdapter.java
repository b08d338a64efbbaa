/*
 * Shows media folders as RecyclerView rows, each with a cover, a title carrying the folder's item
 * count, and a badge. The caller passes folders through setQueue and a click callback through
 * setListener. Each bind reads the current folder and the image engine from the shared selector
 * config in SelectorProviders. Each new holder reads the album window style from the same config.
 * setQueue does not notify, so the caller must notify the adapter for changes to show.
 */
package picture.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flipped.gobump.R;
import com.luck.picture.lib.config.InjectResourceSource;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.interfaces.OnAlbumItemClickListener;
import com.luck.picture.lib.style.AlbumWindowStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * AlbumQueueAdapter 相册文件夹适配器
 */
public class AlbumQueueAdapter extends RecyclerView.Adapter<AlbumQueueAdapter.QueueViewHolder> {

    /**
     * 原始数据
     */
    private List<LocalMediaFolder> queue;

    /**
     * 点击监听
     */
    private OnAlbumItemClickListener listener;

    /**
     * Sets queue.
     *
     * @param queue the queue
     */
    public void setQueue(List<LocalMediaFolder> queue) {
        // Copies the given list, so later edits to the caller's list do not change the rows; a
        // null argument throws from the ArrayList constructor.
        this.queue = new ArrayList<>(queue);
    }

    /**
     * Gets queue.
     *
     * @return the queue
     */
    public List<LocalMediaFolder> getQueue() {
        // Returns the adapter's own list rather than a copy, so edits through it change the rows;
        // before setQueue it returns a new empty list that is not kept.
        return queue == null ? new ArrayList<>() : queue;
    }

    @Override
    public int getItemCount() {
        // Reads queue directly, without the null guard used in getQueue, so setQueue must run
        // before the RecyclerView asks for the count.
        return queue.size();
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(OnAlbumItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public QueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A zero result from the injected layout lookup falls back to the bundled folder item
        // layout.
        int layoutResourceId = InjectResourceSource.getLayoutResource(parent.getContext(), 6, SelectorProviders.getInstance().getSelectorConfig());
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId == 0 ? R.layout.ps_album_folder_item : layoutResourceId, parent, false);
        return new QueueViewHolder(itemView);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(QueueViewHolder holder, int position) {

        // 文件夹对象
        final LocalMediaFolder item = queue.get(position);
        String name = item.getFolderName();
        int imageCount = item.getFolderTotalNum();
        String imagePath = item.getFirstImagePath();

        // 是否显示角标
        boolean isShadow = item.isSelectTag();
        // INVISIBLE rather than GONE keeps the badge's space, so the row does not shift when the
        // tag changes.
        holder.badge.setVisibility(isShadow ? View.VISIBLE : View.INVISIBLE);
        LocalMediaFolder currentQueue = SelectorProviders.getInstance().getSelectorConfig().currentLocalMediaFolder;
        // The row is marked selected when its bucket id equals the current folder's bucket id.
        holder.itemView.setSelected(currentQueue != null && item.getBucketId() == currentQueue.getBucketId());

        // 音频类型显示默认封面，否则加载封面图
        if (PictureMimeType.isHasAudio(item.getFirstMimeType())) {
            holder.thumbnail.setImageResource(R.drawable.ps_audio_placeholder);
        } else {
            // When the image engine is null, no cover is loaded and the thumbnail keeps its previous image.
            ImageEngine imageLoader = SelectorProviders.getInstance().getSelectorConfig().imageEngine;
            if (imageLoader != null) {
                imageLoader.loadAlbumCover(holder.itemView.getContext(), imagePath, holder.thumbnail);
            }
        }
        Context context = holder.itemView.getContext();
        // The title is one formatted string built from both values; for example, a folder named
        // Camera with 12 items passes Camera and 12 into ps_camera_roll_num.
        holder.title.setText(context.getString(R.string.ps_camera_roll_num, name, imageCount));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets clicks;
                // position is the value captured when this row was bound.
                if (listener == null) return;
                listener.onItemClick(position, item);
            }
        });
    }

    /**
     * Queue view holder.
     */
    static class QueueViewHolder extends RecyclerView.ViewHolder {
        /**
         * 专辑封面
         */
        ImageView thumbnail;
        /**
         * 专辑名称，以及专辑总含有图片数量个数
         */
        TextView title;
        /**
         * 角标
         */
        TextView badge;

        /**
         * Instantiates a new Queue view holder.
         *
         * @param itemView the itemView
         */
        public QueueViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.first_image);
            title = itemView.findViewById(R.id.tv_folder_name);
            badge = itemView.findViewById(R.id.tv_select_tag);
            AlbumWindowStyle albumStyle = SelectorProviders.getInstance().getSelectorConfig().selectorStyle.getAlbumWindowStyle();

            // Style values are applied once per holder; a zero resource or color keeps what the
            // inflated layout defines.
            int mAlbumSelectBackground = albumStyle.getAlbumAdapterItemBackground();
            if (mAlbumSelectBackground != 0) {
                itemView.setBackgroundResource(mAlbumSelectBackground);
            }

            // This select-style resource goes to the badge, while the item background above goes
            // to the whole row.
            int mAlbumBackground = albumStyle.getAlbumAdapterItemSelectStyle();
            if (mAlbumBackground != 0) {
                badge.setBackgroundResource(mAlbumBackground);
            }

            int mAlbumTextColor = albumStyle.getAlbumAdapterItemTitleColor();
            if (mAlbumTextColor != 0) {
                title.setTextColor(mAlbumTextColor);
            }

            int mAlbumTextSize = albumStyle.getAlbumAdapterItemTitleSize();
            // Size is applied only when positive and, through TextView.setTextSize(float), is read
            // in scaled pixels.
            if (mAlbumTextSize > 0) {
                title.setTextSize(mAlbumTextSize);
            }
        }
    }
}
