package picture.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.flipped.gobump.R;
import com.luck.picture.lib.config.InjectResourceSource;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

import holder.MediaGridViewHolder;

public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridViewHolder> {

    /**
     * 上下文
     */
    private final Context context;
    /**
     * 条目点击事件监听器
     */
    private MediaItemListener listener;
    /**
     * 配置
     */
    private final SelectorConfig dimen;
    /**
     * 数据
     */
    private ArrayList<LocalMedia> items = new ArrayList<>();

    /**
     * 判断是否显示头部条目
     */
    private boolean headerShown;


    public MediaGridAdapter(Context context, SelectorConfig dimen) {
        this.dimen = dimen;
        this.context = context;
    }


    /**
     * Gets layout res id.
     *
     * @param viewType the view type
     * @return the layout res id
     */
    private int getLayoutResId(int viewType) {
        // Must match getItemViewType: 1 is the header, 3 video, 4 audio, anything else image. A
        // custom layout id of 0 falls back to the default.
        switch (viewType) {
            case 1:
                return R.layout.ps_item_grid_camera;
            case 3:
                int videoLayoutId = InjectResourceSource.getLayoutResource(context, 4, dimen);
                return videoLayoutId == 0 ? R.layout.ps_item_grid_video : videoLayoutId;
            case 4:
                int audioLayoutId = InjectResourceSource.getLayoutResource(context, 5, dimen);
                return audioLayoutId == 0 ? R.layout.ps_item_grid_audio : audioLayoutId;
            default:
                int imageLayoutId = InjectResourceSource.getLayoutResource(context, 3, dimen);
                return imageLayoutId == 0 ? R.layout.ps_item_grid_image : imageLayoutId;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When the header is shown, adapter position 0 is the header and every item moves down by
        // one.
        if (headerShown && position == 0) {
            return 1;
        }
        // Example: with the header shown, adapter position 3 maps to items index 2.
        int realPosition = headerShown ? position - 1 : position;
        String fileName = items.get(realPosition).getMimeType();
        if (PictureMimeType.isHasVideo(fileName)) {
            return 3;
        } else if (PictureMimeType.isHasAudio(fileName)) {
            return 4;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(MediaGridViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The header holder gets only a click listener. It has no item to bind.
        if (viewType == 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderClick();
                    }
                }
            });
        } else {
            // 防止 header 显示后 position 偏移
            if (headerShown) {
                // From here on, position is the index into items, and that index is what bind and
                // the listener receive.
                position--;
            }
            holder.bind(items.get(position), position);
            holder.setListener(listener);
        }
    }

    /**
     * Sets items.
     *
     * @param items the items
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<LocalMedia> items) {
        // Null is ignored and the old list is kept. The list is stored by reference and triggers a
        // full refresh.
        if (items != null) {
            this.items = items;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Gets items.
     *
     * @return the items
     */
    public ArrayList<LocalMedia> getItems() {
        // Returns the live list. Changing it does not notify the adapter.
        return items;
    }

    /**
     * Is empty boolean.
     *
     * @return the boolean
     */
    public boolean isEmpty() {
        return items.size() == 0;
    }

    /**
     * Is header shown boolean.
     *
     * @return the boolean
     */
    public boolean isHeaderShown() {
        return headerShown;
    }

    /**
     * Takes an adapter position, which includes the header offset when the header is shown.
     */
    public void refreshItemAt(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // The header counts as one extra row.
        return headerShown ? items.size() + 1 : items.size();
    }

    @Override
    public MediaGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MediaGridViewHolder.create(parent, viewType, getLayoutResId(viewType), dimen);
    }

    /**
     * Sets header shown.
     *
     * @param headerShown the header shown
     */
    public void setHeaderShown(boolean headerShown) {
        // Changing this shifts every item position but does not notify. The caller must refresh
        // afterwards.
        this.headerShown = headerShown;
    }


    /**
     * Sets on item click listener.
     *
     * @param listener the listener
     */
    public void setOnItemClickListener(MediaItemListener listener) {
        this.listener = listener;
    }


    /**
     * 媒体条目操作监听器
     */
    public interface MediaItemListener {

        /**
         * 头部条目点击
         */
        void onHeaderClick();

        /**
         * 条目点击监听事件
         *
         * @param view     the view
         * @param item     选中的化媒体资源
         * @param position the position
         */
        void onItemClick(View view, int position, LocalMedia item);


        /**
         * Gets selection state.
         *
         * @param view     the view
         * @param position the position
         * @param item     the item
         * @return the selection state
         */
        int getSelectionState(View view, int position, LocalMedia item);

        /**
         * 选中长按点击监听事件
         *
         * @param view     the view
         * @param position the position
         */
        void onItemLongClick(View view, int position);
    }
}
