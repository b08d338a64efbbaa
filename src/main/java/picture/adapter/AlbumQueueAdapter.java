package picture.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.BDimen;
import com.luck.picture.lib.entity.XCVolumeQueue;
import com.luck.picture.lib.style.VVDialogMyfavourite;

import java.util.ArrayList;
import java.util.List;

import manager.QueueManager;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;

import utils.MediaTypes;
import utils.ViewUtils;

import engine.ImageLoader;

import listener.QueueClickListener;

/**
 * AlbumQueueAdapter 相册文件夹适配器
 */
public class AlbumQueueAdapter extends RecyclerView.Adapter<AlbumQueueAdapter.QueueViewHolder> {

    /**
     * 原始数据
     */
    private List<XCVolumeQueue> queue;

    /**
     * 点击监听
     */
    private QueueClickListener listener;

    /**
     * Sets queue.
     *
     * @param queue the queue
     */
    public void setQueue(List<XCVolumeQueue> queue) {
        // The list is copied, so later changes by the caller do not reach the adapter. Passing
        // null throws NullPointerException.
        this.queue = new ArrayList<>(queue);
    }

    /**
     * Gets queue.
     *
     * @return the queue
     */
    public List<XCVolumeQueue> getQueue() {
        // Returns a new empty list until setQueue has been called.
        return queue == null ? new ArrayList<>() : queue;
    }

    @Override
    public int getItemCount() {
        // Unlike getQueue, this reads queue directly, so setQueue must run before the RecyclerView
        // asks for the count.
        return queue.size();
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(QueueClickListener listener) {
        this.listener = listener;
    }

    @Override
    public QueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutResourceId = ViewUtils.getLayoutResource(parent.getContext(), 6);
        // A result of 0 means no custom layout, so the default folder item is used.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId == 0 ? LayoutIds.albumFolderItem : layoutResourceId, parent, false);
        return new QueueViewHolder(itemView);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(QueueViewHolder holder, int position) {

        // 文件夹对象
        final XCVolumeQueue item = queue.get(position);
        String name = item.f();
        int imageCount = item.g();
        String imagePath = item.d();

        // 是否显示角标
        boolean isShadow = item.i();
        holder.badge.setVisibility(isShadow ? View.VISIBLE : View.INVISIBLE);
        XCVolumeQueue currentQueue = QueueManager.getCurrentQueue();
        // The row is marked selected when its a() equals the current queue's a(), compared with
        // ==.
        holder.itemView.setSelected(currentQueue != null && item.a() == currentQueue.a());

        // 音频类型显示默认封面，否则加载封面图
        if (MediaTypes.isAudio(item.e())) {
            holder.thumbnail.setImageResource(DrawableIds.audioCover);
        } else {
            // When X0 is null, no cover is loaded and the thumbnail keeps its previous image.
            ImageLoader imageLoader = BDimen.X0;
            if (imageLoader != null) {
                imageLoader.loadAlbumCover(holder.itemView.getContext(), imagePath, holder.thumbnail);
            }
        }
        Context context = holder.itemView.getContext();
        holder.title.setText(context.getString(StringIds.albumFolderTitle, name, imageCount));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                // Passes the position captured when this row was bound.
                listener.onQueueClick(position, item);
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
            thumbnail = itemView.findViewById(ViewIds.folderThumbnail);
            title = itemView.findViewById(ViewIds.folderTitle);
            badge = itemView.findViewById(ViewIds.folderBadge);
            // In the style values, 0 means unset and the layout defaults stay. Text size is
            // applied only when positive.
            VVDialogMyfavourite albumStyle = BDimen.g1.a();

            int mAlbumSelectBackground = albumStyle.a();
            if (mAlbumSelectBackground != 0) {
                itemView.setBackgroundResource(mAlbumSelectBackground);
            }

            int mAlbumBackground = albumStyle.b();
            if (mAlbumBackground != 0) {
                badge.setBackgroundResource(mAlbumBackground);
            }

            int mAlbumTextColor = albumStyle.c();
            if (mAlbumTextColor != 0) {
                title.setTextColor(mAlbumTextColor);
            }

            int mAlbumTextSize = albumStyle.d();
            if (mAlbumTextSize > 0) {
                // TextView.setTextSize(float) treats the value as scaled pixels (sp).
                title.setTextSize(mAlbumTextSize);
            }
        }
    }
}
