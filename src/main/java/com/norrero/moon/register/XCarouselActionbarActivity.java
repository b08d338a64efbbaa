/*
 * Registration screen that collects up to six profile photos, uploads each one and passes the
 * signed ids on with the user's profile fields. Photos come from the gallery or camera through
 * PictureSelector, with CropStarter cropping them. When no photo has been added yet, the first
 * pick goes to an edit route and comes back through pictureEvent; later picks go straight into
 * handlePickedPhoto. Both routes fill slot selectedCount, add its path to photoPaths and call
 * uploadPhoto. uploadPhoto posts file info, then uploadToUrl PUTs the file, records the signed id
 * by path and rebuilds signedIds in slot order. Dragging reorders photoPaths and
 * originalPositions, and the click handlers map adapter positions back through
 * findOriginalPosition.
 */
package com.norrero.moon.register;

import android.Manifest;

import engine.PickerImageEngine;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norrero.moon.me.UGControlsCubicFragment;
import com.norrero.moon.me.bean.SVCTransform;
import com.norrero.moon.register.adapter.PhotoAdapter;
import com.flipped.gobump.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;
import com.galrafen.you.libs.base.IBYErrorActivity;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.base.WNWarning;
import com.galrafen.you.libs.bean.DirectUploadBean;
import com.galrafen.you.libs.bean.XCrushFlashchatbgBean;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.PQJChild;

import ic.ClickHelper;
import com.luck.picture.lib.utils.DateUtils;
import app.util2.ScreenUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.util2.EventTracker;
import app.util2.ImageToast;
import app.util2.MediaFileUtil;
import app.util2.PrefsProxy;

import app.imagepicker.PictureConfigFactory;

import com.yalantis.ucrop.UCrop;

import org.greenrobot.eventbus.EventBus;
import com.luck.lib.camerax.SimpleCameraX;
import com.luck.lib.camerax.CameraImageEngine;
import com.yalantis.ucrop.UCropImageEngine;
import com.luck.picture.lib.engine.CropEngine;
import org.greenrobot.eventbus.Subscribe;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.config.SelectModeConfig;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.rxjava3.core.Observer;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.ThreadMode;

import com.luck.picture.lib.basic.PictureSelector;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;

@Route(path = "/register/register_photoselect_activity")
public class XCarouselActionbarActivity extends IBYErrorActivity {
    @Bind(R.id.rv_register_photos)
    RecyclerView mRvPhotos;
    @Bind(R.id.tv_selectage_next)
    TextView mTvNext;
    @Bind(R.id.tv_cover)
    TextView mTvCover;
    @Bind(R.id.view)
    View mView;
    @Bind(R.id.tv_top_title)
    TextView mTvTitle;
    @Bind(R.id.iv_photo_select_tip)
    ImageView mIvTip;

    /**
     * Values from the previous registration step. They are only read again when Next forwards
     * them, and they stay null if the extra was absent.
     */
    @Autowired(name = "name")
    String nickName;
    @Autowired(name = "mysex")
    String gender;

    @Autowired(name = "seeksex")
    String sexuality;

    @Autowired(name = "age")
    String age;

    /**
     * Built in initView and handed to both the gallery picker and the camera picker, so every
     * picked photo goes through uCrop.
     */
    CropStarter cropStarter;
    /**
     * Set by PhotoDragCallback.onMoved after the first drag move and never reset. From then on,
     * clicks translate the adapter position with findOriginalPosition before indexing photoPaths
     * or photoItems.
     */
    boolean hasReordered;
    ItemTouchHelper itemTouchHelper;
    PhotoAdapter photoAdapter;
    String featuresJson;
    /**
     * Three-row chooser built in initView: index 0 is Albums, 1 is Camera, 2 is Cancel.
     */
    AttentionPopup sourcePopup;
    /**
     * Written by checkPermissionAndPick just before requestPermissions reads it, so it holds
     * whichever set was chosen last.
     */
    String[] permissions;
    /**
     * The six slot beans created in initView. Code writes url, select and upload state to both
     * these and photoAdapter.getItems(), so the two lists stay in step. Upload state 1 means
     * uploading, 2 failed and 3 done, and the redraw after a removal resets empty slots to 0.
     */
    List<TJOUtilsBean> photoItems = new ArrayList<>();
    /**
     * Count of filled slots, which is also the index of the next slot to fill. For example, after
     * two photos it is 2, so the third photo goes into slot 2.
     */
    int selectedCount = 0;
    /**
     * Local file path of each filled slot in display order. Upload keys, signedIds order and the
     * removal redraw are all derived from it.
     */
    List<String> photoPaths = new ArrayList<>();
    /**
     * Signed ids in photoPaths order, rebuilt by rebuildSignedIds. It is sent as "covers", and the
     * Next button is enabled only while it is non-empty.
     */
    ArrayList<String> signedIds = new ArrayList<>();
    /**
     * Signed id of each finished upload by file path. signedIds is rebuilt from it in slot order
     * (photoPaths), so removals and drags keep ids and slots together.
     */
    HashMap<String, String> signedIdByPath = new HashMap<>();
    /**
     * Feature names parsed in pictureEvent, forwarded as "myfeatures".
     */
    ArrayList<String> features = new ArrayList<>();
    List<String> sourceOptions = new ArrayList<>();
    List<SVCTransform> matchBeans = new ArrayList<>();
    /**
     * Starts as 0..5, one entry per slot. onMove swaps its entries together with photoPaths, and
     * findOriginalPosition searches it to map an adapter position to a list index.
     */
    ArrayList<Integer> originalPositions = new ArrayList<>();

    /**
     * Only the first entry of selectedList is used. An empty list throws here, and both callers
     * catch and print the exception.
     */
    private void handlePickedPhoto(ArrayList<LocalMedia> selectedList) throws Exception {
        // With no photo yet, the image goes to the edit route along with gender as "sex". That
        // route's result arrives as a StringPair in pictureEvent, which fills slot 0 and starts
        // the upload.
        if (photoPaths.size() == 0) {
            ARouter.getInstance().build("/register/register_eidtphoto_activity")
                    .withString("url", selectedList.get(0).getAvailablePath())
                    .withString("sex", gender)
                    .navigation();
        } else {
            // Fills the next free slot in both lists, inserts the path at that index, then uploads
            // using the pre-increment index. Example: with selectedCount 2, slot 2 gets the path,
            // photoPaths.add(2, path) runs, selectedCount becomes 3 and uploadPhoto is called with
            // index 2.
            photoAdapter.getItems().get(selectedCount).setUrl(selectedList.get(0).getAvailablePath());
            photoAdapter.getItems().get(selectedCount).setSelect(true);
            photoItems.get(selectedCount).setSelect(true);
            photoItems.get(selectedCount).setUrl(selectedList.get(0).getAvailablePath());
            photoAdapter.notifyItemChanged(selectedCount);
            photoPaths.add(selectedCount, selectedList.get(0).getAvailablePath());
            selectedCount++;
            uploadPhoto(new File(selectedList.get(0).getAvailablePath()), selectedCount - 1);
        }
    }

    /**
     * Request code 909 is the one onActivityResult matches, and CameraLauncher replaces the
     * default capture screen with CameraX.
     */
    private void openCamera() {
        PictureSelector.create(this).openCamera(SelectMimeType.ofImage())
                .setCameraInterceptListener(new CameraLauncher())
                .setCropEngine(cropStarter)
                .setLanguage(2)
                .isOriginalControl(false)
                .forResultActivity(909);
    }

    /**
     * Next is styled and enabled only once at least one upload has finished. Entries in signedIds
     * come only from successful PUTs.
     */
    private void updateNextButton() {
        if (signedIds.size() > 0) {
            mTvNext.setBackgroundResource(R.drawable.tti_newrelic);
            mTvNext.setTextColor(getResources().getColor(io.rong.imkit.R.color.white));
            mTvNext.setEnabled(true);
        } else {
            mTvNext.setTextColor(getResources().getColor(R.color.hintRealtimeBroadcast));
            mTvNext.setBackgroundResource(R.drawable.tqw_privilleges);
            mTvNext.setEnabled(false);
        }
    }

    /**
     * Dims the activity behind the source popup. initView passes 0.5f when showing the popup and
     * 1f on dismiss; exactly 1f clears FLAG_DIM_BEHIND, and any other value sets it.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * sourceType 1 shows the camera title and tip, and any other value shows the photo texts. The
     * right button opens this app's system settings page so the user can grant the permission
     * there; the left button does nothing.
     */
    private void showPermissionDenied(int sourceType) {
        PQJChild.showMessageDialog(getActivity(),
                getString(sourceType == 1 ? R.string.camera_permission_title : R.string.photo_permission_title),
                getString(sourceType == 1 ? R.string.camera_permission_tip : io.rong.imkit.R.string.photo_permission_tip),
                false,
                new PQJChild.YUUSelected() {
                    @Override
                    public void onRightBack() {
                        Intent appDetailIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        appDetailIntent.setData(Uri.fromParts("package", XCarouselActionbarActivity.this.getPackageName(), null));
                        XCarouselActionbarActivity.this.startActivity(appDetailIntent);
                    }

                    @Override
                    public void onLeftBack() {
                    }
                });
    }

    /**
     * Requests the permissions field set by checkPermissionAndPick. RxPermissions.request emits a
     * single Boolean that is true only if every listed permission was granted. Then sourceType 0
     * opens the gallery, any other value opens the camera, and a denial shows the settings dialog.
     */
    private void requestPermissions(int sourceType) {
        new RxPermissions(this)
                .request(permissions)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            if (sourceType == 0) {
                                pickPhotos();
                            } else {
                                openCamera();
                            }
                        } else {
                            showPermissionDenied(sourceType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Second upload step: PUTs the file to the URL returned by the direct_uploads call, with the
     * three headers that response supplied.
     */
    private void uploadToUrl(DirectUploadBean uploadBean, File file, int index) {
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Content-MD5", uploadBean.getDirectUpload().getHeaders().getContentMD5());
        headers.put("Content-Disposition", uploadBean.getDirectUpload().getHeaders().getContentDisposition());
        headers.put("Cache-Control", uploadBean.getDirectUpload().getHeaders().getCachecontrol());
        HttpHelper.putBody(uploadBean.getDirectUpload().getUrl(), new QLEMore() {
            @Override
            protected void onSuccess(Object dataObj, String msg) {
                new ImageToast(XCarouselActionbarActivity.this, msg, 1).show();
            }

            @Override
            protected void onFailure(int code, String msg) {
                // A failed PUT marks the slot state 2 in both lists. The adapter's iv_upload_err
                // click then retries the whole two-step upload for that slot.
                new ImageToast(XCarouselActionbarActivity.this, msg, 2).show();
                photoAdapter.getItems().get(index).setUploading(2);
                photoAdapter.notifyItemChanged(index);
                photoItems.get(index).setUploading(2);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // Marks the slot done. Signed ids are kept in slot order (rebuildSignedIds).
                photoItems.get(index).setUploading(3);
                photoAdapter.getItems().get(index).setUploading(3);
                photoAdapter.notifyItemChanged(index);
                // The id is keyed by file.getPath(). rebuildSignedIds looks it up with new
                // File(path).getPath() for each entry of photoPaths, so the two keys match for the
                // same path string.
                signedIdByPath.put(file.getPath(), uploadBean.getSignedId());
                rebuildSignedIds();
                updateNextButton();
            }
        }, headers, file);
    }

    /**
     * First upload step. The slot is marked uploading (1) in the adapter items, which makes
     * isAnyUploading block Next and deletions until the state becomes 2 or 3.
     */
    private void uploadPhoto(File file, int index) throws Exception {
        photoAdapter.getItems().get(index).setUploading(1);
        photoAdapter.notifyItemChanged(index);
        Gson gson = new Gson();
        XCrushFlashchatbgBean fileInfo = MediaFileUtil.buildFileInfoFromFile(file);
        // With no file info there is nothing to send, so the slot is marked failed and no request
        // is made.
        if (fileInfo == null) {
            photoAdapter.getItems().get(index).setUploading(2);
            photoAdapter.notifyItemChanged(index);
            photoItems.get(index).setUploading(2);
            return;
        }
        HashMap<String, Object> bodyMap = new HashMap<>();
        // The file info bean is sent as a JSON string under "blob". The response is parsed as a
        // DirectUploadBean in onNext.
        bodyMap.put("blob", gson.toJson(fileInfo));
        HttpHelper.postBody("v1/direct_uploads", new QLEMore() {
            @Override
            protected void onSuccess(Object dataObj, String msg) {
                new ImageToast(XCarouselActionbarActivity.this, msg, 1).show();
            }

            @Override
            protected void onFailure(int code, String msg) {
                new ImageToast(XCarouselActionbarActivity.this, msg, 2).show();
                photoAdapter.getItems().get(index).setUploading(2);
                photoAdapter.notifyItemChanged(index);
                photoItems.get(index).setUploading(2);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = responseBody.string();
                    DirectUploadBean uploadBean = new Gson().fromJson(result, DirectUploadBean.class);
                    // Hands over the same file and slot index, so the PUT's callbacks update the
                    // slot this call marked.
                    uploadToUrl(uploadBean, file, index);
                } catch (IOException e) {
                    e.printStackTrace();
                    photoAdapter.getItems().get(index).setUploading(2);
                    photoAdapter.notifyItemChanged(index);
                    photoItems.get(index).setUploading(2);
                }
            }
        }, bodyMap);
    }

    /**
     * Builds the screen once from onCreate. gender must already be injected here, because it picks
     * the adapter mode: 1 for "female", 2 otherwise.
     */
    private void initView() {
        EventTracker.instance.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "register_upload_photo_show");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView.getLayoutParams();
        // Both sides use ScreenUtils.getScreenSize(), so mView is square.
        params.height = ScreenUtils.getScreenSize();
        params.width = ScreenUtils.getScreenSize();
        mView.setLayoutParams(params);
        if (ScreenUtils.isChannelAa()) {
            mTvTitle.setTypeface(ScreenUtils.loadBeaFont3(this));
        }
        // Disabled until the first upload succeeds and updateNextButton re-enables it.
        mTvNext.setEnabled(false);
        sourceOptions.add(getString(R.string.Albums));
        sourceOptions.add(getString(R.string.Camera));
        sourceOptions.add(getString(R.string.Cancel));
        sourcePopup = new AttentionPopup(this, sourceOptions);
        sourcePopup.setAnimationStyle(io.rong.imkit.R.style.pagingElative);
        sourcePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(XCarouselActionbarActivity.this, 1f);
            }
        });
        cropStarter = new CropStarter();
        // Three columns, so the six slots form two rows. This also makes getMovementFlags allow
        // drags in all four directions.
        mRvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PhotoAdapter(getApplicationContext(), "female".equals(gender) ? 1 : 2);
        TJOUtilsBean item1 = new TJOUtilsBean();
        item1.setName(getString(R.string.Select_your_best));
        TJOUtilsBean item2 = new TJOUtilsBean();
        item2.setName(getString(R.string.Show_your_hair));
        TJOUtilsBean item3 = new TJOUtilsBean();
        item3.setName(getString(R.string.What_your_favrate));
        TJOUtilsBean item4 = new TJOUtilsBean();
        item4.setName(getString(R.string.Do_you_have_beard));
        TJOUtilsBean item5 = new TJOUtilsBean();
        item5.setName(getString(R.string.Your_interesting));
        TJOUtilsBean item6 = new TJOUtilsBean();
        item6.setName(getString(R.string.How_your_vacation));
        photoItems.add(item1);
        photoItems.add(item2);
        photoItems.add(item3);
        photoItems.add(item4);
        photoItems.add(item5);
        photoItems.add(item6);
        mRvPhotos.setAdapter(photoAdapter);
        photoAdapter.appendItems(photoItems);
        // Identity mapping for the six slots: slot i starts at original position i.
        for (int i = 0; i < 6; i++) {
            originalPositions.add(i);
        }
        itemTouchHelper = new ItemTouchHelper(new PhotoDragCallback());
        itemTouchHelper.attachToRecyclerView(mRvPhotos);
        photoAdapter.setOnItemViewClickListener(new WNWarning.OnItemViewClick() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onItemClick(View view, int index) {
                // Removing a photo. It is refused while any slot is uploading, because pending
                // callbacks hold a slot index and a removal would shift the photos under those
                // indexes.
                if (view.getId() == R.id.iv_photoselect_close) {
                    if (isAnyUploading()) {
                        new ImageToast(XCarouselActionbarActivity.this, getString(R.string.wait_uploading), 2).show();
                        return;
                    }
                    // A path is removed only if the slot actually holds one. Example: with two
                    // paths, tapping close on slot 3 checks 2 >= 4, so nothing is removed from
                    // photoPaths.
                    if (photoPaths.size() >= (hasReordered ? findOriginalPosition(index) : index) + 1) {
                        photoPaths.remove(hasReordered ? findOriginalPosition(index) : index);
                    }
                    // The removed path is no longer in photoPaths, so its signed id drops out of
                    // signedIds while the others keep slot order.
                    rebuildSignedIds();
                    // The bean is removed and an empty one appended, so photoItems keeps six
                    // entries with the empty slots at the end.
                    photoItems.remove(hasReordered ? findOriginalPosition(index) : index);
                    TJOUtilsBean emptyItem = new TJOUtilsBean();
                    photoItems.add(emptyItem);
                    if (photoItems.size() <= 5) {
                        return;
                    }
                    selectedCount--;
                    // Redraws every slot from photoPaths. The first selectedCount slots get their
                    // path and state 2 if that slot had failed, else 3. The rest are cleared to no
                    // url and state 0.
                    for (int i = 0; i < photoAdapter.getItemCount(); i++) {
                        photoAdapter.getItems().get(i).setSelect(i < selectedCount);
                        photoAdapter.getItems().get(i).setUrl(i < selectedCount ? photoPaths.get(i) : null);
                        photoAdapter.getItems().get(i).setUploading(i < selectedCount ? (photoItems.get(i).getUploading() == 2 ? 2 : 3) : 0);
                    }
                    photoAdapter.notifyDataSetChanged();
                    updateNextButton();
                } else if (view.getId() == R.id.iv_upload_err) {
                    try {
                        uploadPhoto(new File(photoAdapter.getItems().get(index).getUrl()), index);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Tapping a slot opens the source chooser only when the slot is empty. Filled
                    // slots are not replaced here.
                    int actualIndex = hasReordered ? findOriginalPosition(index) : index;
                    if (actualIndex > selectedCount - 1) {
                        setWindowAlpha(XCarouselActionbarActivity.this, 0.5f);
                        sourcePopup.showAtLocation(mTvNext, Gravity.BOTTOM, 0, 0);
                        sourcePopup.getAdapter().setOnItemViewClickListener(new WNWarning.OnItemViewClick() {
                            @Override
                            public void onItemClick(View view, int index) {
                                // Index 2 is Cancel, which only dismisses. 0 and 1 become the
                                // sourceType for checkPermissionAndPick.
                                if (index != 2) {
                                    checkPermissionAndPick(index);
                                }
                                sourcePopup.dismiss();
                            }
                        });
                    }
                }
            }
        });
        mIvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UGControlsCubicFragment dialog = new UGControlsCubicFragment();
                dialog.show(getFragmentManager(), "");
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next is refused while an upload is running or before any upload has finished.
                if (isAnyUploading()) {
                    new ImageToast(XCarouselActionbarActivity.this, getString(R.string.Pics_are_being_uploaded), 2).show();
                    return;
                }
                if (signedIds.size() <= 0) {
                    new ImageToast(XCarouselActionbarActivity.this, getString(R.string.Pics_please_select), 2).show();
                    return;
                }
                ClickHelper.handleClick(mTvNext, new ClickHelper.ClickCallback() {
                    @Override
                    public void onClick() {
                        EventTracker.instance.trackEvent(WMInject.getInstance().getThinkingAnalytics(),
                                "register_upload_photo_success",
                                "is_upload_photo", "true",
                                "upload_photo_cnt", "" + signedIds.size());
                        // The stored flag, defaulting to true, only chooses between the two
                        // follow-up routes. Both routes receive the same profile fields, the
                        // features and the signed ids.
                        if (PrefsProxy.getStore().getBoolean("is_fav_frature", true)) {
                            ARouter.getInstance().build("/register/select_tip_body_detail_activity")
                                    .withString("nick_name", nickName)
                                    .withString("gender", gender)
                                    .withString("sexuality", sexuality)
                                    .withString("age", age)
                                    .withStringArrayList("myfeatures", features)
                                    .withStringArrayList("covers", signedIds)
                                    .navigation();
                        } else {
                            ARouter.getInstance().build("/register/select_body_detail_activity")
                                    .withString("nick_name", nickName)
                                    .withString("gender", gender)
                                    .withString("sexuality", sexuality)
                                    .withString("age", age)
                                    .withStringArrayList("myfeatures", features)
                                    .withStringArrayList("covers", signedIds)
                                    .navigation();
                        }
                    }
                });
            }
        });
    }

    /** Puts the signed ids of the finished uploads in slot order (the order of photoPaths). */
    private void rebuildSignedIds() {
        // Failed or pending slots have no entry and are skipped. Example: photoPaths [a, b, c]
        // with ids only for a and c gives [idA, idC], so signedIds indexes need not match slot
        // indexes.
        signedIds.clear();
        for (String path : photoPaths) {
            String signedId = signedIdByPath.get(new File(path).getPath());
            if (signedId != null) {
                signedIds.add(signedId);
            }
        }
    }

    /**
     * Linear scan that returns the last index i whose entry equals index, or 0 if none matches.
     * Example: for [1, 0, 2, 3, 4, 5] and index 0, it returns 1.
     */
    private int findOriginalPosition(int index) {
        int result = 0;
        for (int i = 0; i < originalPositions.size(); i++) {
            if (index == originalPositions.get(i)) {
                result = i;
            }
        }
        return result;
    }

    private void pickPhotos() {
        // No picker opens once all six slots are filled. Single selection with the camera tile
        // hidden keeps each gallery pick to one image, which goes through cropStarter and then
        // handlePickedPhoto.
        if (selectedCount < 6) {
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setLanguage(2)
                    .setCropEngine(cropStarter)
                    .isDisplayCamera(false)
                    .isOriginalControl(false)
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .setImageEngine(PickerImageEngine.createEngine())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            try {
                                handlePickedPhoto(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    /**
     * sourceType 0 means gallery and 1 means camera. On API 33 and above, the gallery branch asks
     * for the media permissions with its own observer; within that branch sourceType is 0, so a
     * grant opens the gallery. Below 33, the storage permissions go through requestPermissions.
     */
    private void checkPermissionAndPick(int sourceType) {
        if (sourceType == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                new RxPermissions(this)
                        .request("android.permission.READ_MEDIA_IMAGES",
                                "android.permission.READ_MEDIA_VIDEO")
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    if (sourceType == 0) {
                                        pickPhotos();
                                    } else {
                                        openCamera();
                                    }
                                } else {
                                    showPermissionDenied(sourceType);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } else {
                permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                requestPermissions(0);
            }
        } else {
            permissions = new String[]{Manifest.permission.CAMERA};
            requestPermissions(1);
        }
    }

    /**
     * Only adapter item states are checked. A slot counts as busy only while it is at state 1, set
     * when uploadPhoto starts.
     */
    private boolean isAnyUploading() {
        for (int i = 0; i < photoAdapter.getItems().size(); i++) {
            if (photoAdapter.getItems().get(i).getUploading() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera flow started in openCamera comes back here. Gallery picks return through
        // the forResult callback in pickPhotos.
        if (requestCode == 909 && resultCode == Activity.RESULT_OK) {
            ArrayList<LocalMedia> selectedList = PictureSelector.obtainSelectorList(data);
            try {
                handlePickedPhoto(selectedList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before initView uses them, and ARouter.inject must run before
        // initView reads gender.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rw_callback);
        ButterKnife.bind(this);
        // The isRegistered check avoids registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);
        setStatusMode();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes adapter items. It fills the next slot with
     * getFirst() as a file path, exactly as handlePickedPhoto does, then starts that slot's
     * upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pictureEvent(StringPair event) throws Exception {
        photoAdapter.getItems().get(selectedCount).setUrl(event.getFirst());
        photoAdapter.getItems().get(selectedCount).setSelect(true);
        photoItems.get(selectedCount).setSelect(true);
        photoItems.get(selectedCount).setUrl(event.getFirst());
        photoAdapter.notifyItemChanged(selectedCount);
        photoPaths.add(selectedCount, event.getFirst());
        selectedCount++;
        // getSecond() holds a JSON list of SVCTransform. When it is present, features is replaced
        // by the names, with "Curvy" renamed. Example: [{"name":"Curvy"},{"name":"Tall"}] gives
        // ["Big Booty", "Tall"].
        if (event.getSecond() != null && !event.getSecond().isEmpty()) {
            featuresJson = event.getSecond();
            matchBeans = new Gson().fromJson(featuresJson, new TypeToken<List<SVCTransform>>() {
            }.getType());
            features.clear();
            for (int i = 0; i < matchBeans.size(); i++) {
                if (matchBeans.get(i).getName().equals("Curvy")) {
                    matchBeans.get(i).setName("Big Booty");
                }
                features.add(matchBeans.get(i).getName());
            }
        }
        uploadPhoto(new File(event.getFirst()), selectedCount - 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns false without calling super, so Activity's own back-key handling in
        // super.onKeyDown does not run. Every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used as the camera intercept listener, so capture runs in SimpleCameraX with the requestCode
     * passed in, which is 909 when started from openCamera.
     */
    private class CameraLauncher implements OnCameraInterceptListener {
        @Override
        public void openCamera(Fragment fragment, int mediaType, int requestCode) {
            SimpleCameraX options = SimpleCameraX.of();
            options.isAutoRotation(true);
            options.setCameraMode(mediaType);
            options.setVideoFrameRate(25);
            // Bit rate of 3 * 1024 * 1024 = 3,145,728 bits per second.
            options.setVideoBitRate(3 * 1024 * 1024);
            options.isDisplayRecordChangeTime(true);
            options.isManualFocusCameraPreview(false);
            options.isZoomCameraPreview(false);
            options.setImageEngine(new CameraImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    com.bumptech.glide.Glide.with(context).load(url).into(imageView);
                }
            });
            options.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * Crop engine for both pickers. Each source image goes to uCrop, and the output file is
     * written into the app sandbox directory.
     */
    public class CropStarter implements CropEngine {
        @Override
        public void onStartCrop(Fragment fragment, LocalMedia media, ArrayList<LocalMedia> allMedia, int requestCode) {
            String path = media.getPath();
            // Paths that are content or http URIs are parsed as-is, and anything else is treated
            // as a local file path.
            Uri sourceUri = PictureMimeType.isContent(path) || PictureMimeType.isHasHttp(path)
                    ? Uri.parse(path)
                    : Uri.fromFile(new File(path));
            // A fresh file name per crop, prefixed "CROP_" with a .jpg extension.
            String cropName = DateUtils.getCreateFileName("CROP_") + ".jpg";
            File outputDir = new File(MediaFileUtil.getSandboxDir(XCarouselActionbarActivity.this));
            Uri destUri = Uri.fromFile(new File(outputDir, cropName));
            UCrop.Options cropOptions = PictureConfigFactory.createConfig(XCarouselActionbarActivity.this);
            // uCrop receives the paths of all media in the batch, not just the one being cropped.
            ArrayList<String> allPaths = new ArrayList<>();
            for (int i = 0; i < allMedia.size(); i++) {
                allPaths.add(allMedia.get(i).getPath());
            }
            UCrop builder = UCrop.of(sourceUri, destUri, allPaths);
            builder.withOptions(cropOptions);
            builder.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Thumbnails inside the crop screen are loaded by Glide at 180 by 240.
                    com.bumptech.glide.Glide.with(context).load(url).override(180, 240).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri uri, int width, int height, UCropImageEngine.OnCallbackListener<Bitmap> callback) {
                }
            });
            builder.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * Long-press drag between filled slots, with no swipe. It keeps photoPaths, originalPositions
     * and signedIds consistent with the new order.
     */
    public class PhotoDragCallback extends ItemTouchHelper.Callback {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // A drag start lifts the item to 1.1 scale with a transparent background. The cover
            // label is hidden on every selection change, including the return to idle.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                ViewCompat.animate(viewHolder.itemView).setDuration(200).scaleX(1.1f).scaleY(1.1f).start();
            }
            mTvCover.setVisibility(View.GONE);
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * Replaces the helper's default target choice. For each direction of motion, it keeps
         * candidates lying on that side of the item's resting place that pass an edge test, then
         * picks the one with the largest gap across all tests. It returns null, meaning no move,
         * when none qualifies.
         */
        @Override
        public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
            int right = curX + selected.itemView.getWidth();
            int bottom = curY + selected.itemView.getHeight();
            RecyclerView.ViewHolder bestTarget = null;
            int bestScore = -1;
            int dx = curX - selected.itemView.getLeft();
            int dy = curY - selected.itemView.getTop();
            int count = dropTargets.size();
            for (int i = 0; i < count; i++) {
                RecyclerView.ViewHolder target = dropTargets.get(i);
                if (dx > 0) {
                    // Example for a move right: with the dragged right edge at 300 and two
                    // candidates whose right edges are 400 and 500, both beyond the item's own
                    // right edge, the scores are -100 and -200. The gaps are 100 and 200, so the
                    // target ending at 500 is chosen.
                    int score = right - target.itemView.getRight();
                    if (score < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
                        int absScore = Math.abs(score);
                        if (absScore > bestScore) {
                            bestScore = absScore;
                            bestTarget = target;
                        }
                    }
                }
                if (dx < 0) {
                    int score = curX - target.itemView.getLeft();
                    if (score > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
                        int absScore = Math.abs(score);
                        if (absScore > bestScore) {
                            bestScore = absScore;
                            bestTarget = target;
                        }
                    }
                }
                if (dy < 0) {
                    int score = target.itemView.getTop() - curY;
                    if (score > 0 && target.itemView.getTop() < selected.itemView.getTop()) {
                        int absScore = Math.abs(score);
                        if (absScore > bestScore) {
                            bestScore = absScore;
                            bestTarget = target;
                        }
                    }
                }
                if (dy > 0) {
                    int score = target.itemView.getBottom() - bottom;
                    if (score < 0 && target.itemView.getBottom() > selected.itemView.getBottom()) {
                        int absScore = Math.abs(score);
                        if (absScore > bestScore) {
                            bestScore = absScore;
                            bestTarget = target;
                        }
                    }
                }
            }
            return bestTarget;
        }

        /**
         * Runs when the drag ends. It restores the background and scale and shows the cover label
         * again.
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(getColor(io.rong.imkit.R.color.evaluateUnbindFreckles));
            ViewCompat.animate(viewHolder.itemView).setDuration(200).scaleX(1f).scaleY(1f).start();
            mTvCover.setVisibility(View.VISIBLE);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only a filled slot can be dragged. A slot is filled when it is within range and has
            // a url. Its photoItems upload state must also not be 1. Other slots return 0, so they
            // neither drag nor swipe.
            if (viewHolder.getAdapterPosition() >= 0 && viewHolder.getAdapterPosition() < photoItems.size()
                    && photoItems.get(viewHolder.getAdapterPosition()).getUrl() != null
                    && photoItems.get(viewHolder.getAdapterPosition()).getUploading() != 1) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN, 0);
                }
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }
            return 0;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPos = viewHolder.getAdapterPosition();
            int toPos = target.getAdapterPosition();
            // A move is allowed only onto a filled slot, so photos never move into the empty tail.
            if (photoItems.size() > toPos && photoItems.get(toPos).getUrl() != null) {
                if (fromPos < toPos) {
                    // The path is bubbled one step at a time. Example: moving from 0 to 2 turns
                    // [a, b, c] into [b, a, c] and then [b, c, a]. originalPositions is swapped
                    // the same way so the click mapping follows.
                    for (int i = fromPos; i < toPos; i++) {
                        Collections.swap(photoPaths, i, i + 1);
                        if (signedIds.size() > 0 && signedIds.size() >= i + 2) {
                            try {
                                Collections.swap(signedIds, i, i + 1);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                        Collections.swap(originalPositions, i, i + 1);
                    }
                } else {
                    if (photoItems.size() <= fromPos || photoItems.get(fromPos).getUrl() == null) {
                        return false;
                    }
                    for (int i = fromPos; i > toPos; i--) {
                        Collections.swap(photoPaths, i, i - 1);
                        if (signedIds.size() > 0 && signedIds.size() >= i + 2) {
                            Collections.swap(signedIds, i, i - 1);
                        }
                        Collections.swap(originalPositions, i, i - 1);
                    }
                }
                // signedIds is recomputed from the reordered photoPaths, so its final order
                // follows the paths whatever the swaps above did.
                rebuildSignedIds();
                photoAdapter.notifyItemMoved(fromPos, toPos);
                return true;
            }
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder fromViewHolder, int fromPos, RecyclerView.ViewHolder toViewHolder, int toPos, int x, int y) {
            super.onMoved(recyclerView, fromViewHolder, fromPos, toViewHolder, toPos, x, y);
            // Switches the click handlers to position mapping for the rest of the screen's life.
            hasReordered = true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A drag starts on long press. No start-drag call is needed from the adapter.
            return true;
        }

        @Override
        public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
            // The item must be dragged over half its size before a move is considered.
            return 0.5f;
        }
    }
}
