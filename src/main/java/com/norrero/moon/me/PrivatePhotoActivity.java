/*
 * Shows and manages the signed-in user's private album as a three-column grid whose first slot
 * holds an empty add tile, followed by uploaded and in-progress photos and videos. At start it
 * checks VIP status and then pages the album in through loadAlbums; a non-VIP user gets a locked
 * tip view instead. New media comes from the gallery picker or the camera and is inserted right
 * after the add tile. uploadPhoto or uploadVideo then prepares a preview and a blurred copy, asks
 * the server for direct-upload targets, PUTs three files one after another and saves their keys to
 * the album. Each item's uploading state decides what refresh, paging, back navigation and item
 * taps do, and deletions arrive as EventBus events.
 */
package com.norrero.moon.me;

import com.alibaba.android.arouter.launcher.ARouter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.me.adapter.MediaUploadAdapter;
import com.norrero.moon.register.AttentionPopup;
import com.bumptech.glide.Glide;
import com.flipped.gobump.R;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galrafen.you.libs.base.IBYErrorActivity;
import com.galrafen.you.libs.base.WNWarning;
import com.galrafen.you.libs.bean.MediaBean;
import com.galrafen.you.libs.bean.TNKTouchedPlaceholderBean;
import com.galrafen.you.libs.bean.AlbumListBean;
import com.galrafen.you.libs.bean.NZPriavteBean;
import com.galrafen.you.libs.bean.BCurvyBean;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.http.api.SPEHideRelease;
import com.galrafen.you.libs.widget.PQJChild;
import com.zhouwei.blurlibrary.EasyBlur;

import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.event.XVCompressHandler;
import io.rong.imkit.model.IIRDimples;
import io.rong.imkit.picture.config.PictureMimeType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import core.AppSettings;
import org.greenrobot.eventbus.EventBus;
import event.DeleteMediaEvent;
import engine.PickerImageEngine;
import app.util2.ScreenUtils;
import app.util2.ClickThrottle;
import app.util2.DialogManager;
import app.util2.ImageToast;
import app.util2.ImageUtils;
import app.util2.JsonParser;
import app.util2.MediaFileUtil;
import app.util2.PrefsProxy;

import com.luck.lib.camerax.CameraImageEngine;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;

import com.luck.picture.lib.basic.PictureSelector;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.lib.camerax.SimpleCameraX;
import org.greenrobot.eventbus.Subscribe;
import com.tbruyelle.rxpermissions3.RxPermissions;

//隐私相册
@Route(path = "/me/private_photo_activity")
public class PrivatePhotoActivity extends IBYErrorActivity {
    /**
     * Passed as the type to uploadPhoto for gallery picks, where it becomes the item's upType;
     * camera shots pass 2 and photo retries pass 3.
     */
    final static int IMAGES = 1;
    /**
     * Kept in step with the adapter list: index i here matches adapter position i + 1, because
     * adapter position 0 is the add tile, and removals use itemIndex - 1 for that reason.
     */
    List<MediaBean> uploadedItems; //已经上传的照片
    /**
     * Scratch list for the latest gallery or camera result; it is cleared at the start of each
     * result and then copied into the adapter.
     */
    List<MediaBean> selectedItems; //已选未上传的照片
    /**
     * Labels for the bottom menu. Their order fixes the positions the menu handlers and
     * checkPermission test: 0 album, 1 camera, 2 cancel.
     */
    List<String> menuItems;
    MediaUploadAdapter photoAdapter;
    @Bind(io.rong.imkit.R.id.rl_bg)
    RelativeLayout mrlBg;
    @Bind(R.id.rv_photo)
    RecyclerView mRvPhoto;
    @Bind(R.id.rl_tip)
    LinearLayout mRlTip;
    @Bind(R.id.rl_bottom_tip)
    RelativeLayout mRlBottomTip;
    @Bind(R.id.tv_bottom_tips)
    TextView mTvBottomTip;
    @Bind(R.id.tv_add)
    TextView mTvAdd;
    @Bind(R.id.refreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Bottom menu shared by the add button, the add tile and the post-payment path; each of them
     * shows it and then installs its own item listener.
     */
    AttentionPopup morePopup;
    /**
     * Spacer sized to the status bar in initView; it is also the anchor view for showAtLocation
     * when the bottom menu opens.
     */
    @Bind(R.id.view)
    View mView;
    /**
     * Picks the source string passed to the premium dialog when a non-VIP user taps add.
     */
    @Autowired
    Boolean comeFromMeProfile = false;
    /**
     * When true, tapping a finished item opens the big-image screen with only that item and
     * mTargetId.
     */
    @Autowired
    Boolean comeFromMessage = false;//聊天入口
    /**
     * Filled from the "uid" extra rather than from an extra named after the field.
     */
    @Autowired(name = "uid")
    String userId;
    /**
     * Passed on to the big-image screen, but only in the message flow.
     */
    @Autowired
    String mTargetId;
    /**
     * Set by checkPermission just before requestPermissions reads it; the API 33+ album request
     * passes its permissions directly and leaves this field as it is.
     */
    String[] permissions;
    /**
     * Page number sent to v2/albums; 1 replaces the list and higher values append. Load-more
     * raises it before the request, and failures lower it again.
     */
    int page;
    /**
     * Holds the most recently parsed album page.
     */
    AlbumListBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_business_friend);
        // ButterKnife.bind needs the layout set on the line above and must run before initView
        // uses the bound views.
        ButterKnife.bind(this);
        // Injection fills the @Autowired flags before initView runs and before any click can read
        // them.
        ARouter.getInstance().inject(this);
        // Guarded because EventBus.register throws when the same subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        setStatusMode();
        initView();
        // Reports an album-open event with the current time in milliseconds, using a plain QLEMore
        // callback.
        HttpHelper.post("v1/events", new QLEMore(), "event_name", "album", "ts", System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate, so the delete and finish events stop reaching
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in every case. While an upload is running, a confirm dialog
        // appears whose right button finishes the activity and whose left button keeps the user
        // here; otherwise the activity finishes at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUploadingItems()) {//如果有上传中的照片，返回需弹提示框
                PQJChild.showConfirmDialog(this, true, new PQJChild.YUUSelected() {
                    @Override
                    public void onLeftBack() {

                    }

                    @Override
                    public void onRightBack() {
                        finish();
                    }
                });
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_back, R.id.iv_close_tip, R.id.tv_add})
    public void onViewClicked(View view) {
        // Clicks come from the bound iv_back, iv_close_tip and tv_add views; iv_back repeats the
        // back-key logic from onKeyDown.
        int id = view.getId();
        if (id == R.id.iv_back) {
            if (hasUploadingItems()) {//如果有上传中的照片，返回需弹提示框
                PQJChild.showConfirmDialog(this, true, new PQJChild.YUUSelected() {
                    @Override
                    public void onLeftBack() {

                    }

                    @Override
                    public void onRightBack() {
                        finish();
                    }
                });
            } else {
                finish();
            }
        } else if (id == R.id.iv_close_tip) {
            // Storing the flag keeps the privacy note hidden on later visits, because loadAlbums
            // and the upload success paths show it only while the flag is unset.
            PrefsProxy.getStore().putBoolean("is_private_tip", true);//隐私说明
            mRlBottomTip.setVisibility(View.GONE);
        } else if (id == R.id.tv_add) {
            // Rapid repeat taps return here before any request is sent.
            if (ClickThrottle.isRepeatedTapShort()) {
                return;
            }
            // VIP status is requested for the current user on each tap, and the first entry of the
            // returned "users" list decides the outcome.
            HttpHelper.get("v2/user_vip_status", new QLEMore<JSONObject>() {
                @Override
                protected void onSuccess(JSONObject json, String msg) {
                    super.onSuccess(json, msg);
                    List<IIRDimples> listUser = JsonParser.parseListField(json, "users", IIRDimples.class);
                    // An empty users list counts as non-VIP.
                    if (listUser.size() > 0 && listUser.get(0).isVip()) {
                        setWindowAlpha(PrivatePhotoActivity.this, 0.5f);
                        morePopup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
                        // The item listener is installed after the menu is shown. Position 2 is
                        // Cancel, which only dismisses; the dismiss listener from initView then
                        // restores the window alpha.
                        morePopup.getAdapter().setOnItemViewClickListener(new WNWarning.OnItemViewClick() {
                            @Override
                            public void onItemClick(View child, int position) {
                                if (position != 2) {
                                    checkPermission(position);
                                }
                                morePopup.dismiss();
                            }
                        });
                    } else {
                        // A non-VIP tap opens the premium dialog whenever comeFromMessage is
                        // non-null, and the source string switches on comeFromMeProfile.
                        if (comeFromMessage != null) {
                            PQJChild.showPremiumDialog(PrivatePhotoActivity.this, comeFromMeProfile
                                    ? "profile/unlock_private_album" : "album/unlock_photo", 2, new PQJChild.FFGTransformationActivity() {
                                @Override
                                public void onPaySuccess() {
                                    // After a successful payment, the button changes to its
                                    // add-a-photo look and the menu opens straight away, without
                                    // checking VIP status again.
                                    mTvAdd.setBackgroundResource(R.drawable.tti_newrelic);
                                    mTvBottomTip.setVisibility(View.GONE);
                                    mTvAdd.setText(R.string.add_a_photo);

                                    setWindowAlpha(PrivatePhotoActivity.this, 0.5f);
                                    morePopup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
                                    morePopup.getAdapter().setOnItemViewClickListener(new WNWarning.OnItemViewClick() {
                                        @Override
                                        public void onItemClick(View child, int position) {
                                            if (position != 2) {
                                                checkPermission(position);
                                            }
                                            morePopup.dismiss();
                                        }
                                    });
                                }

                            }, null, "");
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // Errors and failures only go to QLEMore's base handling; no screen state
                    // changes here.
                    super.onError(t);
                }

                @Override
                protected void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                }
            }, "user_ids", AppSettings.getInstance().getUserId());
        }
    }

    //获取相册照片
    private void loadAlbums() {
        // Requests one page of v2/albums using the current page value; every outcome stops the
        // refresh and load-more spinners.
        HttpHelper.get("v2/albums", new QLEMore<JSONObject>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                new ImageToast(PrivatePhotoActivity.this, t.toString(), 2).show();
                // Undoes the load-more increment so the same page is requested next time: a failed
                // request for page 3 leaves page at 2, and the next load-more asks for 3 again.
                // Page 1 is never lowered.
                if (page > 1) page--;
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishLoadMore();
                    mSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (page > 1) page--;
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishLoadMore();
                    mSmartRefreshLayout.finishRefresh();
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(JSONObject json, String msg) {
                super.onSuccess(json, msg);
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishLoadMore();
                    mSmartRefreshLayout.finishRefresh();
                }
                // The whole reply is mapped to AlbumListBean, and its items list drives both
                // branches below.
                loginBean = JsonParser.parseObject(json, AlbumListBean.class);
                // Later pages are appended to both the adapter and uploadedItems; a null items
                // list leaves both unchanged.
                if (page > 1) {
                    if (loginBean.getItems() != null) {
                        photoAdapter.appendItems(loginBean.getItems());
                        uploadedItems.addAll(loginBean.getItems());
                    }
                } else {
                    // An empty first page switches to the tip view and hides the grid, with the
                    // add button's background chosen by ScreenUtils.isChannelAa().
                    if (loginBean.getItems() == null || loginBean.getItems().size() <= 0) {//无照片，需要显示提示界面
                        mrlBg.setBackgroundResource(io.rong.imkit.R.drawable.each_swipe_instance);
                        mRlTip.setVisibility(View.VISIBLE);
                        if (!ScreenUtils.isChannelAa()) {
                            mTvAdd.setBackgroundResource(R.drawable.tti_newrelic);
                        } else {
                            mTvAdd.setBackgroundResource(R.drawable.y_cache_locator);
                        }
                        mTvBottomTip.setVisibility(View.GONE);
                        mTvAdd.setText(R.string.add_a_photo);
                        if (mSmartRefreshLayout != null)
                            mSmartRefreshLayout.setVisibility(View.GONE);
                    } else {
                        if (ScreenUtils.isChannelAa()) {
                            mrlBg.setBackgroundColor(Color.parseColor("#D9000000"));
                        }
                        // A non-empty first page replaces everything. The adapter is cleared, the
                        // add tile goes back to position 0, and uploadedItems is cleared before
                        // both receive the new items, which keeps the one-slot offset between the
                        // two lists.
                        photoAdapter.clearItems();
                        //前面加空的可添加照片item
                        MediaBean rHeightbean = new MediaBean();
                        rHeightbean.setPreview_url("");
                        photoAdapter.add(rHeightbean);
                        uploadedItems.clear();
                        //第一页，要替换照片
                        mRlTip.setVisibility(View.GONE);
                        if (mSmartRefreshLayout != null)
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                        photoAdapter.appendItems(loginBean.getItems());
                        uploadedItems.addAll(loginBean.getItems());
                        // The privacy note shows only until iv_close_tip stores the is_private_tip
                        // flag.
                        if (!PrefsProxy.getStore().getBoolean("is_private_tip", false)) {
                            mRlBottomTip.setVisibility(View.VISIBLE);//显示隐私说明
                        }
                    }
                }
            }
        }, "page", page);
    }

    private void initView() {
        // mView gets the status bar height as both its width and height; the cast expects its
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        layoutParams.width = ScreenUtils.getStatusBarHeight();
        mView.setLayoutParams(layoutParams);

        mSmartRefreshLayout.setEnableLoadMore(true);
        // Paging starts at 1, so the first loadAlbums call replaces the list instead of appending
        // to it.
        page = 1;

        menuItems = new ArrayList<>();
        uploadedItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        // Insertion order matters: the menu handlers treat position 2 as Cancel and
        // checkPermission treats 0 as album and anything else as camera.
        menuItems.add(getString(R.string.Albums));
        menuItems.add(getString(R.string.Camera));
        menuItems.add(getString(R.string.Cancel));
        morePopup = new AttentionPopup(this, menuItems);
        morePopup.setAnimationStyle(io.rong.imkit.R.style.pagingElative);
        // Whichever way the menu closes, this listener sets the window alpha back to 1.0f, which
        // also clears the dim flag set when it was shown.
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(PrivatePhotoActivity.this, 1.0f);
            }
        });
        // Three columns, scrolling vertically.
        mRvPhoto.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));

        photoAdapter = new MediaUploadAdapter(getApplicationContext());
        mRvPhoto.setAdapter(photoAdapter);
        // The add tile has an empty preview URL. handleItemClick treats position 0 as this tile,
        // and hasUploadingItems skips it.
        MediaBean rHeightbean = new MediaBean();
        rHeightbean.setPreview_url("");
        photoAdapter.add(rHeightbean);
        setItemClickListener();
        // The spinner stops straight away. The reload is skipped while an upload runs, because a
        // page-1 reload clears and refills the adapter.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (mSmartRefreshLayout != null)
                    mSmartRefreshLayout.finishRefresh();
                if (!hasUploadingItems()) {
                    page = 1;
                    loadAlbums();
                }
            }
        });

        //加载更多
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mSmartRefreshLayout != null)
                    mSmartRefreshLayout.finishLoadMore();
                // page is raised only when the request is actually sent, so a load-more skipped
                // during an upload leaves page unchanged.
                if (!hasUploadingItems()) {
                    page++;
                    loadAlbums();
                }
            }
        });
        //先检查vip权限再加载相册
        HttpHelper.get("v2/user_vip_status", new QLEMore<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject json, String msg) {
                super.onSuccess(json, msg);
                List<IIRDimples> listUser = JsonParser.parseListField(json, "users", IIRDimples.class);
                // Only a VIP user gets the album loaded. Otherwise the grid is hidden and the tip
                // view shows the own-a-private prompt and bottom tip, so the add button leads to
                // the premium dialog.
                if (listUser.size() > 0 && listUser.get(0).isVip()) {
                    loadAlbums();
                } else {
                    mrlBg.setBackgroundResource(io.rong.imkit.R.drawable.each_swipe_instance);
                    mRlTip.setVisibility(View.VISIBLE);
                    mTvBottomTip.setVisibility(View.VISIBLE);
                    mTvAdd.setText(R.string.own_a_private);
                    mTvAdd.setBackgroundResource(R.drawable.os_month);
                    mSmartRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        }, "user_ids", AppSettings.getInstance().getUserId());
    }

    //更新提示界面
    private void updateTipView() {
        // Called when the last item is deleted. It reads the VIP flag from AppSettings instead of
        // asking the server, and uses the same two button looks as the startup check.
        mRlTip.setVisibility(View.VISIBLE);
        if (AppSettings.getInstance().isVip()) {
            mTvAdd.setBackgroundResource(R.drawable.tti_newrelic);
            mTvBottomTip.setVisibility(View.GONE);
            mTvAdd.setText(R.string.add_a_photo);
        } else {
            mTvBottomTip.setVisibility(View.VISIBLE);
            mTvAdd.setText(R.string.own_a_private);
            mTvAdd.setBackgroundResource(R.drawable.os_month);
        }
    }

    private void setItemClickListener() {
        // Every grid tap goes to handleItemClick; child is the tapped view, which lets a tap on an
        // item's error icon be told apart from a tap on the item.
        photoAdapter.setOnItemViewClickListener(new WNWarning.OnItemViewClick() {
            @Override
            public void onItemClick(View child, int position) {
                handleItemClick(child, position);
            }
        });
    }

    private void handleItemClick(View child, int position) {
        //删除失败照片
        if (photoAdapter == null || photoAdapter.getItems() == null || position >= photoAdapter.getItems().size()) {
            // A position at or past the end of the list, such as a stale tap on a row that was
            // just removed, is ignored.
            return;
        }
        MediaBean rHeightbean = photoAdapter.getItems().get(position);
        // A tap on the error icon drops the failed item instead of retrying it; itemIndex comes
        // from indexOf, which returns the first matching entry.
        if (child.getId() == R.id.iv_upload_err) {
            int itemIndex = photoAdapter.getItems().indexOf(rHeightbean);
            photoAdapter.getItems().remove(rHeightbean);
            photoAdapter.notifyItemRemoved(itemIndex);
            //这里的position是当前有错误的item的position，所以position后面的数据都已经整体往前移动了，所以需要通知后面所有item都变化了
            photoAdapter.notifyItemRangeChanged(itemIndex, photoAdapter.getItemCount());
            // uploadedItems has no add tile at the front, so adapter index 3 maps to uploadedItems
            // index 2.
            uploadedItems.remove(itemIndex - 1);
            return;
        }
        // Position 0 is the add tile, so it opens the album/camera menu.
        if (position == 0) {
            setWindowAlpha(this, 0.5f);
            morePopup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            morePopup.getAdapter().setOnItemViewClickListener(new WNWarning.OnItemViewClick() {
                @Override
                public void onItemClick(View child, int position) {
                    if (position != 2) {
                        checkPermission(position);
                    }
                    morePopup.dismiss();
                }
            });
            return;
        }
        // Only Boolean.TRUE enters this branch; null and false fall through to the branches below.
        if (comeFromMessage != null && comeFromMessage) {
            // In the message flow, a tap on an item that is still uploading does nothing, and a
            // tap on a failed one retries it in place at the same position.
            if (photoAdapter.getItems().get(position).getUploading() == 1) {//正在加载中
                return;
            } else if (photoAdapter.getItems().get(position).getUploading() == 2) {//上传失败,重试
                try {
                    if (photoAdapter.getItems().get(position).getMedia_type().equals("video")) {
                        uploadVideo(IMAGES, photoAdapter.getItems().get(position).getPreview_url(),
                                photoAdapter.getItems().get(position).getDuration(), position);
                    } else {
                        // Type 3 means retry, so uploadPhoto keeps the upType stored on the first
                        // attempt. A camera photo therefore still has its original deleted after a
                        // successful retry.
                        uploadPhoto(3, new File(photoAdapter.getItems().get(position).getPreview_url()), position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A finished item opens the big-image screen with a copy of this one item only,
                // which is why currentPosition is 0.
                List<MediaBean> list = new ArrayList<>();
                MediaBean bean_tag = new MediaBean();
                bean_tag.setPreview_url(rHeightbean.getPreview_url());
                bean_tag.setSigned_id(rHeightbean.getSigned_id());
                bean_tag.setPrivate_url(rHeightbean.getPrivate_url());
                bean_tag.setPublic_url(rHeightbean.getPublic_url());
                bean_tag.setMedia_type(rHeightbean.getMedia_type());
                bean_tag.setDuration(rHeightbean.getDuration());
                list.add(bean_tag);
                ARouter.getInstance()
                        .build("/me/bigimage_activity")
                        .withBoolean("comeFromMessage", true)
                        .withInt("currentPosition", 0)
                        .withString("mTargetId", mTargetId)
                        .withString("urls", new Gson().toJson(list))
                        .navigation();
            }
        } else if (photoAdapter.getItems().get(position).getUploading() == 2) {
            //失败重传
            try {
                // Outside the message flow, a failed item is retried the same way, with videos
                // going to uploadVideo and photos to uploadPhoto with type 3.
                if (photoAdapter.getItems().get(position).getMedia_type().equals("video")) {
                    uploadVideo(IMAGES, photoAdapter.getItems().get(position).getPreview_url(),
                            photoAdapter.getItems().get(position).getDuration(), position);
                } else {
                    uploadPhoto(3, new File(photoAdapter.getItems().get(position).getPreview_url()), position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //正在加载中
            if (photoAdapter.getItems().get(position).getUploading() == 1) {
                return;
            }
            // The viewer gets every item after the add tile, so the position is shifted down by
            // one: tapping position 4 opens list index 3.
            List<MediaBean> list = new ArrayList<>();
            for (int i = 1; i < photoAdapter.getItems().size(); i++) {
                list.add(photoAdapter.getItems().get(i));
            }
            //bigImage
            if (comeFromMessage != null) {
                // Reached only when comeFromMessage is false, since a null value skips the
                // navigation. The viewer is opened with that false flag and goneSend true.
                ARouter.getInstance()
                        .build("/me/bigimage_activity")
                        .withBoolean("comeFromMessage", comeFromMessage)
                        .withInt("currentPosition", position - 1)
                        .withBoolean("goneSend", true)
                        .withString("urls", new Gson().toJson(list))
                        .navigation();
            }
        }
    }

    ////////////////////////////////权限申请///////////////////////////////////////////////
    private void checkPermission(int position) {
        // Menu position 0 is the album. On API 33 and above it asks for the image and video read
        // permissions directly; below that it stores the storage permissions in the permissions
        // field for requestPermissions.
        if (position == 0) {//相册
            if (Build.VERSION.SDK_INT >= 33) {
                // The RxPermissions request emits one Boolean, which is true only when every
                // listed permission is granted.
                new RxPermissions(this)
                        .request(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    if (position == 0) {
                                        pickImages();
                                    } else {
                                        openCameraPicker();
                                    }
                                } else {
                                    // On denial, a dialog is shown that can send the user to the
                                    // app's settings.
                                    showPermissionDialog(position);
                                }
                            }
                        });
            } else {
                permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                requestPermissions(position);
            }
        } else {//打开相机
            // Any position other than 0 is treated as the camera; the menu handlers never pass 2,
            // so in practice this is position 1.
            permissions = new String[]{
                    Manifest.permission.CAMERA,
            };
            requestPermissions(position);
        }
    }

    private void requestPermissions(int position) {
        // Reads the permissions field, so checkPermission must assign it first. When granted,
        // position 0 opens the gallery and any other position opens the camera.
        new RxPermissions(this)
                .request(permissions).subscribe(new Observer<Boolean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    if (position == 0) {
                        pickImages();
                    } else {
                        openCameraPicker();
                    }
                } else {
                    showPermissionDialog(position);
                }
            }
        });
    }

    private void showPermissionDialog(int position) {
        // Position 1 uses the camera title and text; any other position uses the photo title and a
        // photo text taken from io.rong.imkit.R.
        PQJChild.showMessageDialog(getActivity(),
                position == 1 ? getString(R.string.camera_permission_title)
                        : getString(R.string.photo_permission_title),
                position == 1 ? getString(R.string.camera_permission_tip)
                        : getString(io.rong.imkit.R.string.photo_permission_tip),
                false, new PQJChild.YUUSelected() {
                    @Override
                    public void onRightBack() {
                        // The right button opens this app's details page in system settings,
                        // addressed by a package: URI built from the package name; the left button
                        // just closes the dialog.
                        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", PrivatePhotoActivity.this.getPackageName(), null));
                        startActivity(localIntent);
                    }

                    @Override
                    public void onLeftBack() {

                    }
                });
    }

    /**
     * Dims the activity window while the bottom menu is open: any alpha other than exactly 1.0f,
     * such as 0.5f, adds FLAG_DIM_BEHIND, and 1.0f clears it again.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        if (alpha == 1.0f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The changed alpha takes effect only when the attributes are set back on the window.
        activity.getWindow().setAttributes(attributes);
    }

    ////////////////////////////////选择相册工具类///////////////////////////////////////////////
    private void pickImages() {
        // Opens the gallery with images and videos together, up to 9 items and without a camera
        // tile; onResult then checks the picks, places them in the grid and starts their uploads.
        PictureSelector.create(this).openGallery(SelectMimeType.ofAll()).setSelectionMode(2).isDisplayCamera(false).setMaxSelectNum(9).isWithSelectVideoImage(true).setImageEngine(PickerImageEngine.createEngine()).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                try {
                    // The grid is shown and the empty-album tip hidden before any pick is checked.
                    if (mSmartRefreshLayout != null)
                        mSmartRefreshLayout.setVisibility(View.VISIBLE);
                    mRlTip.setVisibility(View.GONE);
                    selectedItems.clear();
                    for (int i = 0; i < result.size(); i++) {
                        MediaBean bean = new MediaBean();
                        // getRealPath gives the file path used both for the checks below and for
                        // the upload later.
                        bean.setPreview_url(result.get(i).getRealPath());
                        if (PictureMimeType.eqVideo(result.get(i).getMimeType())) {
                            bean.setMedia_type("video");
                            // The picker's duration is cast to int; the checks below treat it as
                            // milliseconds, with 60000 meaning 60 s.
                            bean.setDuration((int) result.get(i).getDuration());
                        } else {
                            bean.setMedia_type("image");
                            try {
                                // A zero-size image ends the whole result: nothing from this pick
                                // is inserted or uploaded, although earlier entries are already in
                                // selectedItems.
                                if (MediaFileUtil.getFileSize(new File(bean.getPreview_url())) == 0) {//图片不可用
                                    new ImageToast(PrivatePhotoActivity.this, "Picture not available", 2).show();
                                    return;
                                }
                            } catch (Exception e) {
                                // If reading the size throws, the exception is printed and the
                                // decode check below still runs.
                                e.printStackTrace();
                            }
                            if (!MediaFileUtil.isValidImage(bean.getPreview_url())) {
                                new ImageToast(PrivatePhotoActivity.this, "Picture not available", 2).show();
                                return;
                            }
                        }
                        selectedItems.add(bean);
                    }
                    // The limits apply only to the first pick, and only when it is a video: 65000
                    // ms is rejected as too long, 800 ms as too short, and a file over 50 * 1024 *
                    // 1024 = 52,428,800 bytes as too large.
                    if ((selectedItems.size() > 0) && selectedItems.get(0).getMedia_type().equals("video")) {
                        if (selectedItems.get(0).getDuration() > 60000) {//视频太长
                            new ImageToast(PrivatePhotoActivity.this, "Please be less than 60s", 2).show();
                            return;
                        } else if (selectedItems.get(0).getDuration() < 1000) {//视频太短
                            new ImageToast(PrivatePhotoActivity.this, "Please upload at least 1s", 2).show();
                            return;
                        } else {
                            try {
                                if (MediaFileUtil.getFileSize(new File(selectedItems.get(0).getPreview_url())) > 50 * 1024 * 1024) {
                                    new ImageToast(PrivatePhotoActivity.this, "Please be less than 50m", 2).show();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Each pick goes to adapter position 1 and to index 0 of uploadedItems, which
                    // reverses the order: picking A, B, C gives [add, C, B, A, ...] in the adapter
                    // and [C, B, A, ...] in uploadedItems.
                    for (int i = 0; i < selectedItems.size(); i++) {
                        photoAdapter.insertItem(selectedItems.get(i), 1);
                        uploadedItems.add(0, selectedItems.get(i));
                    }
                    // The uploads then run over positions 1 to n, which after the reversal hold
                    // exactly the n new items, with C at 1 and A at 3 in the example; each upload
                    // keeps its position as pos.
                    for (int i = 1; i < selectedItems.size() + 1; i++) {
                        //如果是图片
                        if (photoAdapter.getItems().get(i).getMedia_type().equals("image")) {
                            uploadPhoto(IMAGES, new File(photoAdapter.getItems().get(i).getPreview_url()), i);//马上上传
                        } else {
                            //否则是视频
                            uploadVideo(IMAGES, photoAdapter.getItems().get(i).getPreview_url(),
                                    photoAdapter.getItems().get(i).getDuration(), i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    ////////////////////////////////打开相机工具类///////////////////////////////////////////////
    private void openCameraPicker() {
        // Takes one photo through CameraInterceptor. The result comes back to onActivityResult
        // with request code 909, which must match the check there.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCameraInterceptListener(new CameraInterceptor())
                .setOfAllCameraType(2)
                .isOriginalControl(false)
                .forResultActivity(909);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request code with RESULT_OK is handled; any other result is ignored.
        if (requestCode == 909) {
            if (resultCode == RESULT_OK) {
                ArrayList<LocalMedia> mSelected = PictureSelector.obtainSelectorList(data);
                if (mSelected.size() > 0) {
                    // Only the first returned item is used; if it cannot be decoded as an image, a
                    // toast is shown and nothing is added.
                    if (!MediaFileUtil.isValidImage(mSelected.get(0).getRealPath())) {
                        new ImageToast(PrivatePhotoActivity.this, "Picture not available", 2).show();
                        return;
                    }
                    try {
                        if (mSelected.size() > 0) {
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                            mRlTip.setVisibility(View.GONE);
                            selectedItems.clear();
                            MediaBean bean = new MediaBean();
                            bean.setPreview_url(mSelected.get(0).getRealPath());
                            bean.setMedia_type("image");
                            selectedItems.add(bean);
                            // Placed like a gallery pick, so the new photo sits at adapter
                            // position 1 and at index 0 of uploadedItems.
                            photoAdapter.insertItem(selectedItems.get(0), 1);
                            uploadedItems.add(0, selectedItems.get(0));
                            // Type 2 marks a camera photo, and after a successful save uploadPhoto
                            // deletes this original file.
                            uploadPhoto(2, new File(photoAdapter.getItems().get(1).getPreview_url()), 1);//马上上传
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    ////////////////////////////////重置界面上的照片///////////////////////////////////////////////
    final void onUploadFailed(int code, int position, String msgStr) {
        // Code 9997 shows the server's message; any other code, including the 0 used for local
        // exceptions, shows the generic try-again text.
        if (code == 9997) {//上传失败
            new ImageToast(PrivatePhotoActivity.this, msgStr, 2).show();
        } else {
            new ImageToast(PrivatePhotoActivity.this, getString(R.string.please_again), 2).show();
        }
        // State 2 makes the next tap on this item retry the upload, and it no longer counts as in
        // progress, so refresh, paging and a plain back work again.
        photoAdapter.getItems().get(position).setUploading(2);
        photoAdapter.notifyItemChanged(position);
    }

    private void deletePhoto(String signed_id) {
        // The item is deleted on the server first and removed locally only on success; an error
        // leaves the grid as it is and shows the throwable's text.
        HttpHelper.delete("v1/privphotos/" + signed_id, new QLEMore<JSONObject>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                new ImageToast(PrivatePhotoActivity.this, t.toString(), 2).show();
            }

            @Override
            protected void onSuccess(JSONObject jsonObject, String s) {
                super.onSuccess(jsonObject, s);
                //1.删除列表item
                for (int i = 0; i < photoAdapter.getItems().size(); i++) {
                    // equals is called on the argument, so items without a signed_id, such as the
                    // add tile or unsaved uploads, never match.
                    if (signed_id.equals(photoAdapter.getItems().get(i).getSigned_id())) {
                        MediaBean rHeightbean = photoAdapter.getItems().get(i);
                        int itemIndex = photoAdapter.getItems().indexOf(rHeightbean);
                        photoAdapter.getItems().remove(rHeightbean);
                        photoAdapter.notifyItemRemoved(itemIndex);
                        //这里的position是当前有错误的item的position，所以position后面的数据都已经整体往前移动了，所以需要通知后面所有item都变化了
                        photoAdapter.notifyItemRangeChanged(itemIndex, photoAdapter.getItemCount());
                        // Uses the same one-slot offset between the adapter and uploadedItems as
                        // handleItemClick.
                        uploadedItems.remove(itemIndex - 1);
                        //2.更新底部提示、隐私信息等
                        if (photoAdapter.getItemCount() == 1) {
                            // An item count of 1 means only the add tile is left, so the
                            // empty-album tip view comes back and the grid and privacy note are
                            // hidden.
                            updateTipView();
                            mSmartRefreshLayout.setVisibility(View.GONE);
                            mRlBottomTip.setVisibility(View.GONE);
                            mrlBg.setBackgroundResource(io.rong.imkit.R.drawable.each_swipe_instance);
                        }
                        // Only the first match is removed.
                        return;
                    }
                }
                // Reached only when no item matched; it installs the grid listener again.
                setItemClickListener();
            }
        });
    }

    //高斯模糊后的图片保存
    public File saveBitmapFile(Bitmap bitmap) {
        // Writes into a blurPicture folder under the app's data directory, creating it when
        // missing; getDataDir needs API 24.
        File fileDirectory = new File(getDataDir() + "/blurPicture/");
        if (!fileDirectory.exists()) {//不存在文件夹时，重新创建
            fileDirectory.mkdirs();
        }
        File file = null;
        try {
            // Each file is named by the current time in milliseconds and written as a quality-100
            // JPEG; try-with-resources closes the stream after the flush.
            file = new File(getDataDir() + "/blurPicture/", System.currentTimeMillis() + ".jpg");
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null when writing fails. Both upload methods call getPath() on the result,
            // so the NullPointerException is thrown inside their outer subscribe and ends up in
            // onUploadFailed with code 0.
            return null;
        }
        return file;
    }

    //是否有上传中的照片
    private boolean hasUploadingItems() {
        // Starts at 1 to skip the add tile, and only state 1 counts, so failed items block neither
        // refresh nor back.
        for (int i = 1; i < photoAdapter.getItemCount(); i++) {
            //上传中图片
            if (photoAdapter.getItems().get(i).getUploading() == 1) {
                return true;
            }
        }
        return false;
    }

    // //////////////////////////上传图片///////////////////////////////////////////////////////////
    //上传照片
    private void uploadPhoto(int type, File file, int pos) {
        if (type != 3) {//upType（1.相册图片  2.拍照图片  3.重传）,uploading（1.上传中 2.上传失败 3.上传成功）
            photoAdapter.getItems().get(pos).setUpType(type);
        }
        // Setting state 1 before any work makes hasUploadingItems block refresh and ask before
        // back right away. The failure callbacks later address the item by pos, so the list should not
        // shift meanwhile.
        MediaBean uploadItem = photoAdapter.getItems().get(pos);
        // The state is set through the list rather than through uploadItem, but both refer to the
        // same bean at pos.
        photoAdapter.getItems().get(pos).setUploading(1);
        photoAdapter.notifyItemChanged(pos);
        photoAdapter.notifyDataSetChanged();

        // The outer Observable runs on the io scheduler and never emits. It compresses, blurs and
        // saves files there, and any exception it throws reaches the error consumer at the end on
        // the main thread, which marks pos failed with code 0.
        Observable.create(new ObservableOnSubscribe<BCurvyBean>() {
            @Override
            public void subscribe(ObservableEmitter<BCurvyBean> emitter) throws Exception {
                Gson gson = new Gson();
                if (file.getPath() == null) {
                    new ImageToast(PrivatePhotoActivity.this, "Picture not available", 2).show();
                    return;
                }
                //压缩后图片
                File fileMinImg = new File(ImageUtils.compressImageFile(file.getPath(), getActivity(), 1000));
                //高斯模糊图片
                Bitmap bitmapWallPaperBg =
                        EasyBlur.with(PrivatePhotoActivity.this)
                                .bitmap(BitmapFactory.decodeFile(file.getPath()))
                                .radius(20)
                                .scale(10)
                                .policy(EasyBlur.BlurPolicy.FAST_BLUR)
                                .blur();
                // The blurred copy is made from the full-size file with radius 20 at scale 10 and
                // saved as a temporary JPEG for the public version.
                File fileBlurBg = new File(saveBitmapFile(bitmapWallPaperBg).getPath());
                // A second Observable, also on io, collects file info for the original, the
                // compressed preview and the blurred copy, and passes it to the main thread.
                Observable.create(new ObservableOnSubscribe<BCurvyBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<BCurvyBean> emitter) throws Exception {
                        BCurvyBean fileAvatar = new BCurvyBean();
                        fileAvatar.setPrivate_attrs(MediaFileUtil.buildFileInfoFromFile(file));
                        fileAvatar.setPreview_attrs(MediaFileUtil.buildFileInfoFromFile(fileMinImg));
                        fileAvatar.setPublic_attrs(MediaFileUtil.buildFileInfoFromFile(fileBlurBg));
                        emitter.onNext(fileAvatar);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BCurvyBean>() {
                            @Override
                            public void onNext(BCurvyBean fileAvatar) {
                                // Missing info for any of the three files marks the item failed
                                // without showing a toast.
                                if (fileAvatar.getPrivate_attrs() == null ||
                                        fileAvatar.getPreview_attrs() == null ||
                                        fileAvatar.getPublic_attrs() == null) {
                                    photoAdapter.getItems().get(pos).setUploading(2);
                                    photoAdapter.notifyItemChanged(pos);
                                    return;
                                }

                                // Step one posts the three file infos as JSON to
                                // v2/direct_uploads; the reply holds an upload URL, headers and a
                                // key for each file.
                                HttpHelper.postBodyVideo("v2/direct_uploads", new QLEMore() {
                                    @Override
                                    public void onNext(ResponseBody body) {
                                        try {
                                            String str = body.string();
                                            //第一步：获取3份文件的直传地址

                                            NZPriavteBean uploadAvatarBean = new Gson().fromJson(str, NZPriavteBean.class);

                                            //第二步上传：private,原图
                                            HashMap<String, Object> headParamsMapPri = new HashMap<>();
                                            // Each PUT carries the Content-MD5,
                                            // Content-Disposition and Cache-Control values the
                                            // server issued for that particular file.
                                            headParamsMapPri.put("Content-MD5", uploadAvatarBean.getData().getPrivate_file().getDirectUpload().getHeaders().getContentMD5());
                                            headParamsMapPri.put("Content-Disposition", uploadAvatarBean.getData().getPrivate_file().getDirectUpload().getHeaders().getContentDisposition());
                                            headParamsMapPri.put("Cache-Control", uploadAvatarBean.getData().getPrivate_file().getDirectUpload().getHeaders().getCachecontrol());

                                            // The three PUTs are chained: each starts inside the
                                            // previous one's onNext, so they run one at a time
                                            // (original, preview, blurred), and a failure at any
                                            // step ends the chain in onUploadFailed.
                                            HttpHelper.putBody(uploadAvatarBean.getData().getPrivate_file().getDirectUpload().getUrl(), new QLEMore() {
                                                @Override
                                                public void onNext(ResponseBody body) {
                                                    //第三步上传：preview,压缩图

                                                    HashMap<String, Object> headParamsMapPre = new HashMap<>();
                                                    headParamsMapPre.put("Content-MD5", uploadAvatarBean.getData().getPreview_file().getDirectUpload().getHeaders().getContentMD5());
                                                    headParamsMapPre.put("Content-Disposition", uploadAvatarBean.getData().getPreview_file().getDirectUpload().getHeaders().getContentDisposition());
                                                    headParamsMapPre.put("Cache-Control", uploadAvatarBean.getData().getPreview_file().getDirectUpload().getHeaders().getCachecontrol());

                                                    HttpHelper.putBody(uploadAvatarBean.getData().getPreview_file().getDirectUpload().getUrl(), new QLEMore() {
                                                        @Override
                                                        public void onNext(ResponseBody body) {
                                                            //第四步上传：public,模糊图

                                                            HashMap<String, Object> headParamsMapPub = new HashMap<>();
                                                            headParamsMapPub.put("Content-MD5", uploadAvatarBean.getData().getPublic_file().getDirectUpload().getHeaders().getContentMD5());
                                                            headParamsMapPub.put("Content-Disposition", uploadAvatarBean.getData().getPublic_file().getDirectUpload().getHeaders().getContentDisposition());
                                                            headParamsMapPub.put("Cache-Control", uploadAvatarBean.getData().getPublic_file().getDirectUpload().getHeaders().getCachecontrol());

                                                            HttpHelper.putBody(uploadAvatarBean.getData().getPublic_file().getDirectUpload().getUrl(), new QLEMore() {
                                                                @Override
                                                                public void onNext(ResponseBody body) {
                                                                    //第五次请求，用3份文件的key保存到相册
                                                                    TNKTouchedPlaceholderBean bean = new TNKTouchedPlaceholderBean();
                                                                    // Only the three keys and the media type are sent;
                                                                    // the final POST to v2/albums creates the album
                                                                    // entry.
                                                                    bean.setPrivate_key(uploadAvatarBean.getData().getPrivate_file().getKey());
                                                                    bean.setPreview_key(uploadAvatarBean.getData().getPreview_file().getKey());
                                                                    bean.setPublic_key(uploadAvatarBean.getData().getPublic_file().getKey());
                                                                    bean.setMedia_type("image");

                                                                    HttpHelper.postByJson("v2/albums", new QLEMore<JSONObject>() {
                                                                        @Override
                                                                        protected void onSuccess(JSONObject json, String msg) {
                                                                            super.onSuccess(json, msg);
                                                                            if (ScreenUtils.isChannelAa()) {
                                                                                mrlBg.setBackgroundColor(Color.parseColor("#D9000000"));
                                                                            }
                                                                            // The server's record replaces the local paths, so
                                                                            // the tile now shows remote URLs and carries the
                                                                            // signed_id that deletePhoto matches on.
                                                                            MediaBean newIrsa = JsonParser.parseObject(json, MediaBean.class);
                                                                            // The fields are written to the bean captured before
                                                                            // the upload started, while the redraw uses pos.
                                                                            uploadItem.setUploading(3);
                                                                            uploadItem.setSigned_id(newIrsa.getSigned_id());
                                                                            uploadItem.setPreview_url(newIrsa.getPreview_url());
                                                                            uploadItem.setPrivate_url(newIrsa.getPrivate_url());
                                                                            uploadItem.setPublic_url(newIrsa.getPublic_url());
                                                                            uploadItem.setMedia_type(newIrsa.getMedia_type());

                                                                            photoAdapter.notifyItemChanged(pos);
                                                                            // Only a camera photo (upType 2) loses its local
                                                                            // original, and gallery files stay in place; the
                                                                            // blurred JPEG is a temporary file, so it is deleted
                                                                            // as well.
                                                                            if (uploadItem.getUpType() == 2 && file != null) {//拍照的
                                                                                file.delete();
                                                                            }
                                                                            if (fileBlurBg != null) {//模糊图片
                                                                                fileBlurBg.delete();
                                                                            }
                                                                            photoAdapter.notifyDataSetChanged();
                                                                            if (!PrefsProxy.getStore().getBoolean("is_private_tip", false)) {
                                                                                mRlBottomTip.setVisibility(View.VISIBLE);//显示隐私说明
                                                                            }
                                                                        }

                                                                        @Override
                                                                        protected void onFailure(int code, String msg) {
                                                                            onUploadFailed(code, pos, msg);
                                                                        }
                                                                    }, gson.toJson(bean));
                                                                }

                                                                @Override
                                                                protected void onSuccess(Object json, String msg) {
                                                                }

                                                                @Override
                                                                protected void onFailure(int code, String msg) {
                                                                    onUploadFailed(code, pos, msg);
                                                                }
                                                            }, headParamsMapPub, fileBlurBg);
                                                        }

                                                        @Override
                                                        protected void onSuccess(Object json, String msg) {
                                                        }

                                                        @Override
                                                        protected void onFailure(int code, String msg) {
                                                            onUploadFailed(code, pos, msg);
                                                        }
                                                    }, headParamsMapPre, fileMinImg);
                                                }

                                                @Override
                                                protected void onSuccess(Object json, String msg) {
                                                }

                                                @Override
                                                protected void onFailure(int code, String msg) {
                                                    onUploadFailed(code, pos, msg);
                                                }
                                            }, headParamsMapPri, file);
                                        } catch (IOException e) {
                                            // If the reply body cannot be read, any dialog held by
                                            // DialogManager is dismissed and the item is marked
                                            // failed with code 0.
                                            e.printStackTrace();
                                            //close dialog
                                            DialogManager.dismiss();
                                            onUploadFailed(0, pos, e.getMessage());
                                        }
                                    }

                                    @Override
                                    protected void onSuccess(Object json, String msg) {
                                    }

                                    @Override
                                    protected void onFailure(int code, String msg) {
                                        onUploadFailed(code, pos, msg);
                                    }
                                }, gson.toJson(fileAvatar));
                            }

                            @Override
                            public void onError(Throwable e) {
                                onUploadFailed(0, pos, e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> { }, throwable -> onUploadFailed(0, pos, throwable.getMessage()));
    }

    //上传视频
    private void uploadVideo(int type, String path, int duration, int pos) {
        //video
        MediaBean uploadItem = photoAdapter.getItems().get(pos);
        // The item is marked as uploading before any work starts, as in uploadPhoto, so refresh
        // and paging are blocked at once.
        photoAdapter.getItems().get(pos).setUploading(1);
        photoAdapter.notifyItemChanged(pos);
        photoAdapter.notifyDataSetChanged();

        // Follows the same structure as uploadPhoto, but the preview is a frame taken from the
        // video and the blurred copy is made from that frame.
        Observable.create(new ObservableOnSubscribe<BCurvyBean>() {
            @Override
            public void subscribe(ObservableEmitter<BCurvyBean> emitter) throws Exception {
                Gson gson = new Gson();
                //video
                File fileVideo = new File(path);
                //video - Picture
                File fileMinImg = new File(MediaFileUtil.extractVideoFrame(PrivatePhotoActivity.this, path));
                //video - 高斯模糊图片
                Bitmap bitmapWallPaperBg =
                        EasyBlur.with(PrivatePhotoActivity.this)
                                .bitmap(BitmapFactory.decodeFile(fileMinImg.getPath()))
                                .radius(20)
                                .scale(10)
                                .policy(EasyBlur.BlurPolicy.FAST_BLUR)
                                .blur();
                File fileBlurBg = new File(saveBitmapFile(bitmapWallPaperBg).getPath());

                Observable.create(new ObservableOnSubscribe<BCurvyBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<BCurvyBean> emitter) throws Exception {
                        BCurvyBean fileAvatar = new BCurvyBean();
                        // The video's info comes from buildFileInfo, while the two images use
                        // buildFileInfoFromFile as in uploadPhoto.
                        fileAvatar.setPrivate_attrs(MediaFileUtil.buildFileInfo(fileVideo));
                        fileAvatar.setPreview_attrs(MediaFileUtil.buildFileInfoFromFile(fileMinImg));
                        fileAvatar.setPublic_attrs(MediaFileUtil.buildFileInfoFromFile(fileBlurBg));
                        emitter.onNext(fileAvatar);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BCurvyBean>() {

                            @Override
                            public void onNext(BCurvyBean fileAvatar) {
                                if (fileAvatar.getPrivate_attrs() == null ||
                                        fileAvatar.getPreview_attrs() == null ||
                                        fileAvatar.getPublic_attrs() == null) {
                                    photoAdapter.getItems().get(pos).setUploading(2);
                                    photoAdapter.notifyItemChanged(pos);
                                    return;
                                }
                                HttpHelper.postBodyVideo("v2/direct_uploads", new QLEMore() {
                                    @Override
                                    public void onNext(ResponseBody body) {
                                        try {
                                            String str = body.string();
                                            //第一步：获取3份文件的直传地址

                                            NZPriavteBean uploadAvatarBean = new Gson().fromJson(str, NZPriavteBean.class);

                                            //第二步上传：preview,视频帧图片
                                            HashMap<String, Object> headParamsMapPre = new HashMap<>();
                                            // The order differs from photos: the preview frame
                                            // goes first, then the video, then the blurred image.
                                            headParamsMapPre.put("Content-MD5", uploadAvatarBean.getData().getPreview_file().getDirectUpload().getHeaders().getContentMD5());
                                            headParamsMapPre.put("Content-Disposition", uploadAvatarBean.getData().getPreview_file().getDirectUpload().getHeaders().getContentDisposition());
                                            headParamsMapPre.put("Cache-Control", uploadAvatarBean.getData().getPreview_file().getDirectUpload().getHeaders().getCachecontrol());

                                            HttpHelper.putBody(uploadAvatarBean.getData().getPreview_file().getDirectUpload().getUrl(), new QLEMore() {
                                                @Override
                                                public void onNext(ResponseBody body) {
                                                    //第三步上传：private,视频

                                                    HashMap<String, Object> headParamsMapPri = new HashMap<>();
                                                    headParamsMapPri.put("Content-MD5", uploadAvatarBean.getData().getPrivate_file().getDirectUpload().getHeaders().getContentMD5());
                                                    headParamsMapPri.put("Content-Disposition", uploadAvatarBean.getData().getPrivate_file().getDirectUpload().getHeaders().getContentDisposition());
                                                    headParamsMapPri.put("Cache-Control", uploadAvatarBean.getData().getPrivate_file().getDirectUpload().getHeaders().getCachecontrol());

                                                    // The video and the blurred image are sent with
                                                    // putBodyVideo, while the frame uses putBody.
                                                    HttpHelper.putBodyVideo(uploadAvatarBean.getData().getPrivate_file().getDirectUpload().getUrl(), new QLEMore() {
                                                        @Override
                                                        public void onNext(ResponseBody body) {
                                                            //第四步上传：public,模糊图

                                                            HashMap<String, Object> headParamsMapPub = new HashMap<>();
                                                            headParamsMapPub.put("Content-MD5", uploadAvatarBean.getData().getPublic_file().getDirectUpload().getHeaders().getContentMD5());
                                                            headParamsMapPub.put("Content-Disposition", uploadAvatarBean.getData().getPublic_file().getDirectUpload().getHeaders().getContentDisposition());
                                                            headParamsMapPub.put("Cache-Control", uploadAvatarBean.getData().getPublic_file().getDirectUpload().getHeaders().getCachecontrol());

                                                            HttpHelper.putBodyVideo(uploadAvatarBean.getData().getPublic_file().getDirectUpload().getUrl(), new QLEMore() {
                                                                @Override
                                                                public void onNext(ResponseBody body) {
                                                                    //第五次请求，用3份文件的key保存到相册
                                                                    TNKTouchedPlaceholderBean bean = new TNKTouchedPlaceholderBean();
                                                                    bean.setPrivate_key(uploadAvatarBean.getData().getPrivate_file().getKey());
                                                                    bean.setPreview_key(uploadAvatarBean.getData().getPreview_file().getKey());
                                                                    bean.setPublic_key(uploadAvatarBean.getData().getPublic_file().getKey());
                                                                    bean.setMedia_type("video");
                                                                    // The duration is the millisecond value stored on
                                                                    // the item when it was picked.
                                                                    bean.setDuration(duration);

                                                                    HttpHelper.postByJson("v2/albums", new QLEMore<JSONObject>() {
                                                                        @Override
                                                                        protected void onSuccess(JSONObject json, String msg) {
                                                                            super.onSuccess(json, msg);
                                                                            if (ScreenUtils.isChannelAa()) {
                                                                                mrlBg.setBackgroundColor(Color.parseColor("#D9000000"));
                                                                            }
                                                                            MediaBean newIrsa = JsonParser.parseObject(json, MediaBean.class);
                                                                            // The bean keeps the "video" media type set at pick
                                                                            // time, because only the id and the three URLs are
                                                                            // copied from the reply.
                                                                            uploadItem.setUploading(3);
                                                                            uploadItem.setSigned_id(newIrsa.getSigned_id());
                                                                            uploadItem.setPreview_url(newIrsa.getPreview_url());
                                                                            uploadItem.setPrivate_url(newIrsa.getPrivate_url());
                                                                            uploadItem.setPublic_url(newIrsa.getPublic_url());

                                                                            photoAdapter.notifyItemChanged(pos);
                                                                            // The frame and blurred images were temporary files;
                                                                            // the picked video file itself is left in place.
                                                                            fileMinImg.delete();
                                                                            fileBlurBg.delete();
                                                                            photoAdapter.notifyDataSetChanged();
                                                                            if (!PrefsProxy.getStore().getBoolean("is_private_tip", false)) {
                                                                                mRlBottomTip.setVisibility(View.VISIBLE);//显示隐私说明
                                                                            }
                                                                        }

                                                                        @Override
                                                                        protected void onFailure(int code, String msg) {
                                                                            onUploadFailed(code, pos, msg);
                                                                        }
                                                                    }, gson.toJson(bean));
                                                                }

                                                                @Override
                                                                protected void onSuccess(Object json, String msg) {
                                                                }

                                                                @Override
                                                                protected void onFailure(int code, String msg) {
                                                                    onUploadFailed(code, pos, msg);
                                                                }
                                                            }, headParamsMapPub, fileBlurBg);
                                                        }

                                                        @Override
                                                        protected void onSuccess(Object json, String msg) {
                                                        }

                                                        @Override
                                                        protected void onFailure(int code, String msg) {
                                                            onUploadFailed(code, pos, msg);
                                                        }
                                                    }, headParamsMapPri, fileVideo);
                                                }

                                                @Override
                                                protected void onSuccess(Object json, String msg) {
                                                }

                                                @Override
                                                protected void onFailure(int code, String msg) {
                                                    onUploadFailed(code, pos, msg);
                                                }
                                            }, headParamsMapPre, fileMinImg);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            //close dialog
                                            DialogManager.dismiss();
                                            onUploadFailed(0, pos, e.getMessage());
                                        }
                                    }

                                    @Override
                                    protected void onSuccess(Object json, String msg) {
                                    }

                                    @Override
                                    protected void onFailure(int code, String msg) {
                                        onUploadFailed(code, pos, msg);
                                    }
                                }, gson.toJson(fileAvatar));
                            }

                            @Override
                            public void onError(Throwable e) {
                                onUploadFailed(0, pos, e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> { }, throwable -> onUploadFailed(0, pos, throwable.getMessage()));
    }

    /**
     * Runs on the main thread whichever thread posts the event, so deletePhoto and the list
     * changes it makes start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pictureEvent(DeleteMediaEvent e) throws Exception {
        //删除部分照片
        deletePhoto(e.getSignedId());
    }

    /**
     * With the default thread mode this runs on the posting thread, and any XVCompressHandler
     * event closes the screen.
     */
    @Subscribe
    public void sendFinishPhotoEvent(XVCompressHandler e) {
        finish();
    }

    /**
     * Replaces the picker's built-in camera with a CameraX screen; the picker calls openCamera
     * with its fragment and request code.
     */
    private class CameraInterceptor implements OnCameraInterceptListener {
        @Override
        public void openCamera(Fragment fragment, int maxSelectable, int requestCode) {
            SimpleCameraX m = SimpleCameraX.of();
            m.isAutoRotation(true);
            m.setCameraAroundState(false);
            // The camera mode is taken directly from the maxSelectable value the picker passes in.
            m.setCameraMode(maxSelectable);
            m.setVideoFrameRate(25);
            // 3 * 1024 * 1024 = 3,145,728 bits per second, used together with 25 frames per
            // second.
            m.setVideoBitRate(3 * 1024 * 1024);
            m.isDisplayRecordChangeTime(true);
            m.isManualFocusCameraPreview(false);
            m.isZoomCameraPreview(false);
            // Images inside the camera screen are loaded with Glide.
            m.setImageEngine(new CameraImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    Glide.with(context).load(url).into(imageView);
                }
            });
            // Started from the picker's fragment with the request code it supplied, so the picker
            // receives the result it asked for.
            m.start(fragment.requireActivity(), fragment, requestCode);
        }
    }
}
