/*
 * Lists feature tags in a RecyclerView and lets the user toggle each one, keeping the chosen
 * positions in a SparseBooleanArray keyed by adapter position. Binding reads that map to style a
 * row. A tap flips the entry, restyles the tapped row in place, rewrites the shared header
 * TextView as "Body" or "Looks" plus the selected count, then calls an optional listener. The
 * header's view id decides which prefix is used. clearSelections empties the map, resets the
 * header text and rebinds every row, and row styling takes one of two forms depending on
 * ScreenUtils.isChannelAa().
 */
package app.plan;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flipped.gobump.R;
import com.galrafen.you.libs.bean.FeatureTagBean;
import com.galrafen.you.libs.widget.image.IconImageView;

import java.util.ArrayList;

import app.util2.ScreenUtils;

import ic.ClickHelper;

public class FeatureSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<FeatureTagBean> items = new ArrayList<>();
    /**
     * Maps position to selected flag; positions never put here read as false, so a fresh adapter
     * starts with nothing selected.
     */
    private SparseBooleanArray selectedStates  = new SparseBooleanArray();
    /**
     * Optional; while null, taps still update the header but no callback runs.
     */
    private YORVWildTitle itemListener;
    private  boolean showAll = false;
    /**
     * Receives the selection count; compared against R.id.tv_body to choose the "Body" prefix, and
     * any other id gets "Looks".
     */
    private TextView headerLabel;
    /**
     * Rejects a null list; the given list itself is kept rather than a copy, so the adapter and
     * the caller share it.
     */
    public FeatureSelectAdapter(ArrayList<FeatureTagBean> items, TextView textView) {
        if (items == null) {
            throw new IllegalArgumentException("model Data must not be null");
        }
        this.items = items;
        headerLabel= textView;
    }
    /**
     * Walks items in adapter order and keeps those whose position is flagged, so the result
     * follows list order, not tap order; e.g. taps on 2 then 0 give [item 0, item 2].
     */
    public ArrayList<FeatureTagBean> getSelectedItems() {
        ArrayList<FeatureTagBean> selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (isSelected(i)) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    /**
     * The old map is cleared and replaced by a new empty one before notifyDataSetChanged, so every
     * rebind reads all rows as unselected; the header also loses its count suffix.
     */
    public void clearSelections() {
        if(selectedStates !=null){
            selectedStates.clear();
            selectedStates = null;
        }
        if(headerLabel.getId() == R.id.tv_body)
        headerLabel.setText("Body");
        else
            headerLabel.setText("Looks");

        selectedStates  = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, looked up once from item_feature so binding doesn't search the
     * view tree again.
     */
    public class FeatureViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        IconImageView avatar;
        View badge;
        RelativeLayout container;
        ImageView arrow;
        View background;
        FeatureViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_feature_name);
            avatar = (IconImageView)view.findViewById(R.id.iv_feature);
            badge = view.findViewById(R.id.v_feature_badge);
            arrow  = view.findViewById(R.id.iv_feature_arrow);
            container = view.findViewById(R.id.rl_feature_container);
            background = view.findViewById(R.id.v_feature_background);
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final FeatureViewHolder featureViewHolder = (FeatureViewHolder) holder;
        ((FeatureViewHolder) holder).title.setText(items.get(position).getFeatureName());
        ((FeatureViewHolder) holder).title.setTextColor(Color.parseColor("#ffffff"));


        if(ScreenUtils.isChannelAa()){
            if (isSelected(position)){
                featureViewHolder.badge.setVisibility(View.VISIBLE);
                featureViewHolder.arrow.setVisibility(View.VISIBLE);
                featureViewHolder.title.setVisibility(View.VISIBLE);
            }else {
                featureViewHolder.badge.setVisibility(View.GONE);
                featureViewHolder.arrow.setVisibility(View.GONE);
                featureViewHolder.title.setVisibility(View.GONE);
            }
        }else {
            if (isSelected(position)){
                featureViewHolder.background.setBackgroundResource(R.drawable.bg_feature_selected);
                featureViewHolder.badge.setVisibility(View.GONE);
                featureViewHolder.arrow.setVisibility(View.GONE);
                featureViewHolder.title.setVisibility(View.GONE);
            }else {
                featureViewHolder.background.setBackgroundResource(R.drawable.bg_feature_normal);
                featureViewHolder.badge.setVisibility(View.VISIBLE);
                featureViewHolder.arrow.setVisibility(View.VISIBLE);
                featureViewHolder.title.setVisibility(View.VISIBLE);


            }
        }
        // Overrides any title hidden above, so in the Aa channel the name is always visible.
        if(ScreenUtils.isChannelAa()){
            featureViewHolder.title.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, replacing the one from the row's previous binding;
        // it uses the position passed to this bind.
        featureViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClickHelper.handleClick(((FeatureViewHolder) holder).container);
                // Restyles the tapped row directly instead of calling a notify method, so only
                // this row's views change; each branch mirrors the matching bind styling.
                if(ScreenUtils.isChannelAa()){
                    if (isSelected(position)) {
                        ((FeatureViewHolder) holder).badge.setVisibility(View.GONE);
                        ((FeatureViewHolder) holder).arrow.setVisibility(View.GONE);
                        setSelected(position, false);
                        // Deselect
                    } else {
                        ((FeatureViewHolder) holder).badge.setVisibility(View.VISIBLE);
                        ((FeatureViewHolder) holder).arrow.setVisibility(View.VISIBLE);
                        setSelected(position, true);
                        // Select
                    }
                }else {
                    if (isSelected(position)) {
                        ((FeatureViewHolder) holder).background.setBackgroundResource(R.drawable.bg_feature_normal);
                        ((FeatureViewHolder) holder).badge.setVisibility(View.VISIBLE);
                        ((FeatureViewHolder) holder).arrow.setVisibility(View.VISIBLE);
                        ((FeatureViewHolder) holder).title.setVisibility(View.VISIBLE);
                        setSelected(position, false);
                        // Deselect
                    } else {
                        ((FeatureViewHolder) holder).background.setBackgroundResource(R.drawable.bg_feature_selected);
                        ((FeatureViewHolder) holder).badge.setVisibility(View.GONE);
                        ((FeatureViewHolder) holder).arrow.setVisibility(View.GONE);
                        ((FeatureViewHolder) holder).title.setVisibility(View.GONE);
                        setSelected(position, true);
                        // Select
                    }
                }
                // The count comes from getSelectedItems; e.g. two flagged rows under the Body
                // label give "Body (2)", and none gives just "Body".
                if(headerLabel.getId() == R.id.tv_body) {
                    if (getSelectedItems().size() > 0)
                        headerLabel.setText("Body (" + getSelectedItems().size() + ")");
                    else
                        headerLabel.setText("Body");
                }
                else{
                    if (getSelectedItems().size() > 0)
                        headerLabel.setText("Looks (" + getSelectedItems().size() + ")");
                    else
                        headerLabel.setText("Looks");
                }
                // Runs after the header text is set, so the listener sees the new label.
                if (itemListener != null) {
                    itemListener.onTitleChanged(headerLabel);
                }

            }
        });

        featureViewHolder.avatar.setImageResource(items.get(position).getDrawableId());



    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feature, parent, false);
        return new FeatureViewHolder(itemView);
    }

    private boolean isSelected(int position) {
        // SparseBooleanArray.get returns false for a key that was never put.
        return selectedStates.get(position);
    }

    private void setSelected(int position, boolean selected) {
        // Deselecting stores false rather than removing the key; isSelected treats both the same.
        selectedStates.put(position, selected);
    }



    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }
    /**
     * Passing null stops callbacks.
     */
    public void setItemListener(YORVWildTitle itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Told after every selection change, with the header label already updated.
     */
    /** Another name callers use for clearSelections. */
    public void clearSelection() {
        clearSelections();
    }

    /**
     * Receives the same TextView that was given to the constructor.
     */
    public interface YORVWildTitle {
        void onTitleChanged(TextView titleTv);
    }

}
