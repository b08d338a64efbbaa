/*
 * RecyclerView holder for one media grid cell, created through create and filled by bind for each
 * position. bind loads the thumbnail through the selector config's image engine and sets the check
 * mark from the item. It then wires click, long-click and select-button taps to the listener that
 * setListener stored. Views missing from the inflated layout are tolerated, because each view use
 * is null-checked.
 */
package holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flipped.gobump.R;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.manager.SelectedManager;

import picture.adapter.MediaGridAdapter;

/**
 * One cell of MediaGridAdapter: the media thumbnail and its select button (none in the camera
 * header). Taps go to the adapter's MediaItemListener.
 */
public class MediaGridViewHolder extends RecyclerView.ViewHolder {

    private final SelectorConfig config;
    private final ImageView picture;
    private final TextView check;
    private final View checkButton;
    private MediaGridAdapter.MediaItemListener listener;

    /**
     * The cell is inflated with the parent for its layout params but not attached to it, since
     * RecyclerView attaches the view itself; viewType is not read.
     */
    public static MediaGridViewHolder create(ViewGroup parent, int viewType, int layoutResId, SelectorConfig config) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new MediaGridViewHolder(view, config);
    }

    public MediaGridViewHolder(View itemView, SelectorConfig config) {
        super(itemView);
        this.config = config;
        // findViewById returns null when the layout lacks an id, for example the camera header
        // with no select button, and every later use of these three views checks for that.
        picture = itemView.findViewById(R.id.ivPicture);
        check = itemView.findViewById(R.id.tvCheck);
        checkButton = itemView.findViewById(R.id.btnCheck);
    }

    public void setListener(MediaGridAdapter.MediaItemListener listener) {
        this.listener = listener;
    }

    /** Shows the item's thumbnail and selection state; position is the index into the items. */
    public void bind(final LocalMedia item, final int position) {
        if (picture != null && config != null && config.imageEngine != null) {
            config.imageEngine.loadGridImage(itemView.getContext(), item.getAvailablePath(), picture);
        }
        if (check != null) {
            check.setSelected(item.isChecked());
        }
        // The handlers are replaced on each bind so that the captured position and item belong to
        // the current data. The listener is read at click time, so a setListener call made after
        // bind still applies.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, item);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, position);
                }
                // The long press is consumed even when no listener is set, so no ordinary click
                // follows it.
                return true;
            }
        });
        if (checkButton != null) {
            checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || check == null) {
                        return;
                    }
                    // The adapter's listener decides the selection and returns a SelectedManager
                    // state. Only ADD_SUCCESS and REMOVE change the check mark; any other returned
                    // state leaves it as it is.
                    int state = listener.getSelectionState(v, position, item);
                    if (state == SelectedManager.ADD_SUCCESS) {
                        check.setSelected(true);
                    } else if (state == SelectedManager.REMOVE) {
                        check.setSelected(false);
                    }
                }
            });
        }
    }
}
