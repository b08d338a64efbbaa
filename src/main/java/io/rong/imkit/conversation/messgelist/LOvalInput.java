/*
 * Shows media thumbnails in a horizontal RecyclerView strip and opens a preview when one is
 * tapped. The constructor sets up the strip and attaches this adapter to it. convertData fills
 * each row: it shows a duration label for videos and loads the preview image for every item. A tap
 * either starts the video player with a Bundle or routes to a big-image screen with a one-item
 * JSON list. mTargetId is only sent on the image path and stays null until setmTargetId is called.
 */
package io.rong.imkit.conversation.messgelist;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.galrafen.you.libs.bean.MediaBean;
import com.galrafen.you.libs.widget.list.adapter.BaseListAdapter;
import com.galrafen.you.libs.widget.list.empty.TextEmptyView;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

import com.alibaba.android.arouter.launcher.ARouter;

import io.rong.imkit.R;
import io.rong.imkit.picture.tools.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import app.util2.ImageLoader;
import app.util2.TimeFormat;

public class LOvalInput extends BaseListAdapter<MediaBean, BaseViewHolder> {

    /**
     * Set only through setmTargetId; read when a non-video item is tapped.
     */
    private String mTargetId;

    public LOvalInput(RecyclerView recyclerView) {
        super(recyclerView, R.layout.uj_footer);
        setEmptyView(new TextEmptyView("", 0));
        //设置横向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter attaches itself here, so callers only construct it and must not call
        // setAdapter again.
        recyclerView.setAdapter(this);
    }

    @Override
    protected void convertData(BaseViewHolder holder, MediaBean item, int position, boolean isLastPosition) {
        // The null check stops a missing media type from throwing; such items take the image
        // branch.
        if (item.getMedia_type() != null && item.getMedia_type().equals("video")) {
            // Duration is divided by 1000 before formatting, so 65000 becomes 65; this treats the
            // stored value as milliseconds.
            holder.getTextView(R.id.tv_time).setText(TimeFormat.formatHmsOptionalHours((long) (item.getDuration() / 1000)));
            holder.getTextView(R.id.tv_time).setVisibility(View.VISIBLE);
        } else {
            // Hiding the label is needed because holders are recycled, and a row that last showed
            // a video would keep its time text.
            holder.getTextView(R.id.tv_time).setVisibility(View.GONE);
        }
        ImageLoader.loadImageWithTimeout(holder.getImageView(R.id.iv_msg_pic), item.getPreview_url(), R.drawable.conversationlist_size_zj, R.drawable.conversationlist_size_zj, false, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("video".equals(item.getMedia_type())) {// 若果data数据为视频类型，则采用视频预览
                    Bundle bundle = new Bundle();
                    // The private URL is the playback path, and the duration is passed raw, not
                    // divided as in the label.
                    bundle.putString("video_path", item.getPrivate_url());
                    bundle.putLong("time", item.getDuration());
                    bundle.putString("public_url", item.getPublic_url());
                    bundle.putBoolean("needsend", true);


                    JumpUtils.startPictureVideoPlayActivity(holder.itemView.getContext(), bundle);
                } else {
                    // A fresh bean copy is wrapped in a single-element list, so currentPosition 0
                    // below always points at the tapped item, serialized to JSON under "urls".
                    List<MediaBean> AllMedia = new ArrayList<>();
                    MediaBean media = new MediaBean();
                    media.setPreview_url(item.getPreview_url());
                    media.setPublic_url(item.getPublic_url());
                    media.setPrivate_url(item.getPrivate_url());
                    media.setMedia_type(item.getMedia_type());
                    media.setDuration(item.getDuration());
                    media.setSigned_id(item.getSigned_id());
                    AllMedia.add(media);
                    //跳转到大图
                    ARouter.getInstance().build("/me/bigimage_activity")
                            .withBoolean("comeFromMessage", true)
                            .withInt("currentPosition", 0)
                            .withString("mTargetId", mTargetId)
                            .withString("urls", GsonInstrumentation.toJson(new Gson(), AllMedia))
                            .navigation();
                }
            }
        });
    }

    public void setmTargetId(String mTargetId) {
        this.mTargetId = mTargetId;
    }
}
