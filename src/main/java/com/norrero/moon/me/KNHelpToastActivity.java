/*
 * Screen for editing the current profile: it loads the profile from v1/profile, shows name,
 * birthday, about-me text, address, gender settings, feature tags and up to six cover photos, and
 * saves changes with a PUT to the same path. onCreate binds the views and builds the six-tile
 * photo grid in initView, then captureParse fetches the profile, and its callback fills the views
 * and only then calls initPhotoGrid, so the grid handlers assume both steps have run. Each picked
 * or captured photo goes through uploadPhoto, uploadToStorage and checkUploadStatus, which move
 * its tile through upload states and record its signed id in photoSignedIds, keyed by tile. Text
 * fields are edited on other routed screens whose results come back through onActivityResult, and
 * confirmExit compares the current values with snapshots taken at load to decide whether to ask
 * about saving.
 */
package com.norrero.moon.me;

import com.alibaba.android.arouter.launcher.ARouter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.match.adapter.FeatureTagAdapter;
import com.norrero.moon.me.bean.SVCTransform;
import com.galrafen.you.libs.bean.KEJDescriptionScaleBean;
import com.norrero.moon.register.AttentionPopup;
import com.norrero.moon.register.StringPair;
import com.norrero.moon.register.TJOUtilsBean;
import com.norrero.moon.register.XCarouselActionbarActivity;
import com.norrero.moon.register.adapter.PhotoAdapter;
import com.norrero.moon.register.bean.XINStringBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.flipped.gobump.R;
import com.google.android.libraries.places.api.Places;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;
import com.galrafen.you.libs.base.IBYErrorActivity;
import com.galrafen.you.libs.base.WNWarning;
import com.galrafen.you.libs.bean.DirectUploadBean;
import com.galrafen.you.libs.bean.XCrushFlashchatbgBean;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.http.api.ResponseObserver;
import com.galrafen.you.libs.widget.PQJChild;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import com.yalantis.ucrop.UCrop;

import core.AppSettings;

import engine.PickerImageEngine;

import app.imagepicker.PictureConfigFactory;

import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CropEngine;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.yalantis.ucrop.UCropImageEngine;
import com.luck.lib.camerax.SimpleCameraX;
import com.luck.lib.camerax.CameraImageEngine;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;

import com.luck.picture.lib.basic.PictureSelector;

import com.luck.picture.lib.config.PictureMimeType;

import app.util2.CountryFlagUtil;
import app.util2.DialogManager;
import app.util2.ImageToast;
import app.util2.JsonParser;
import app.util2.MediaFileUtil;
import app.util2.PrefsProxy;
import app.util2.ScreenUtils;
import app.util2.TextFormatUtil;
import app.util2.ToastUtil;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

@Route(path = "/me/editdata_activity")
public class KNHelpToastActivity extends IBYErrorActivity {
    @Bind(R.id.view)
    View mView;
    @Bind(R.id.tv_ed_photonum)
    TextView mTvPhotonum;
    @Bind(R.id.tv_cover)
    TextView mTvCover;
    @Bind(R.id.rv_ed_photos)
    RecyclerView mRvPhotos;
    @Bind(R.id.rv_ed_feature)
    RecyclerView mRvFeatures;
    @Bind(R.id.rv_ed_favorite_feature)
    RecyclerView mRvFavoriteFeatures;
    @Bind(R.id.tv_ed_name)
    TextView mTvName;
    @Bind(R.id.tv_ed_birth)
    TextView mTvBirth;
    @Bind(R.id.tv_ed_gender)
    TextView mTvGender;
    @Bind(R.id.tv_ed_sexual)
    TextView mTvSexual;
    @Bind(R.id.tv_ed_aboutme)
    TextView mTvAboutme;
    @Bind(R.id.tv_ed_address)
    TextView mTvAddress;
    @Bind(R.id.iv_sex)
    ImageView mIvSex;
    @Bind(R.id.iv_sexual)
    ImageView mIvSexual;
    @Bind(R.id.tv_me_edit_gender)
    TextView mEditGenderTv;
    @Bind(R.id.tv_me_edit_look)
    TextView mEditLookTv;
    @Bind(R.id.iv_me_sex_arrow)
    ImageView mSexArrowTv;
    @Bind(R.id.iv_me_sexual_arrow)
    ImageView mLookArrowTv;
    @Bind(R.id.ll_me_edit_gender)
    LinearLayout mEditGenderLl;
    @Bind(R.id.ll_ed_sexual)
    LinearLayout mEditLookLl;
    @Bind(R.id.ll_img_displayed)
    LinearLayout mLlImgDisplayed;

    /**
     * Indexed by birthMonth - 1, so month 1 maps to January; a month outside 1 to 12 throws
     * ArrayIndexOutOfBoundsException when the birthday label is built.
     */
    private final String[] MONTH_NAMES = {
            "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"
    };
    /**
     * Bottom popup offering Albums, Camera and Cancel for a tapped tile. It is built once in
     * initPhotoGrid from popupItems, whose order fixes the indexes 0, 1 and 2 that its click
     * listener receives.
     */
    AttentionPopup photoPopup;
    /**
     * The six tile models created in initView, one per grid position; the upload and delete code
     * update these and the adapter's items together. Upload states written by this class: 0 empty
     * or reset, 1 uploading, 2 upload request failed, 3 loaded from the profile or passed the
     * cover check.
     */
    List<TJOUtilsBean> photoItems = new ArrayList<>();
    FeatureTagAdapter featuresAdapter;
    /**
     * Address sent on save. It starts empty, takes the profile's address on load and the dialog's
     * choice on edit, and is not sent while the label reads Undefine.
     */
    String address = "";
    FeatureTagAdapter favoriteFeaturesAdapter;
    KEJDescriptionScaleBean profile;
    PhotoAdapter photoAdapter;
    /**
     * Birthday parts as plain ints, parsed from the profile on load or from the age editor's
     * result; saveProfile joins them without padding, so 1995, 7 and 4 are sent as 1995-7-4.
     */
    int birthYear;
    int birthMonth;
    int birthDay;
    /**
     * Tile that the next picked or captured image fills. It is set from the tapped position before
     * a picker opens, and after load to the number of covers; openGallery opens only while it is
     * below 6.
     */
    int currentPhotoIndex = 0;
    /**
     * Local or remote image path per tile, keyed by tile index 0 to 5; entries are swapped on drag
     * and removed on delete.
     */
    HashMap<Integer, String> photoUrls = new HashMap<>(6);
    /**
     * Holds only the subscription of the most recent check_cover request, which onDestroy
     * disposes.
     */
    Disposable loadDisposable;
    List<String> popupItems = new ArrayList<>();
    ArrayList<String> myFeatureNames = new ArrayList<>();
    ArrayList<String> favoriteFeatureNames = new ArrayList<>();
    ArrayList<SVCTransform> myFeatureTransforms = new ArrayList<>();
    ArrayList<SVCTransform> favoriteFeatureTransforms = new ArrayList<>();
    /**
     * Server signed id per tile, keyed like photoUrls. An entry is added only for a cover loaded
     * from the profile or an upload that passed the cover check. Its size is the n in the n/6
     * counter, saving needs at least one entry, and its values become the covers list.
     */
    HashMap<Integer, String> photoSignedIds = new HashMap<>(7);
    /**
     * Permutation of 0 to 5 that tracks drags: onMove swaps neighbouring entries as a tile passes
     * others, and findSlotIndex reads it back while isSorting is set. A delete resets it to 0..5.
     */
    ArrayList<Integer> photoSlots = new ArrayList<>();

    /**
     * Snapshots taken once the profile loads: the cover signed ids joined in order, the birthday
     * label, and the joined names of both feature lists. confirmExit compares them with the
     * current values below to detect changes.
     */
    String originalCoverIds = "";
    String originalBirthday = "";
    String originalMyFeatures = "";
    String originalFavoriteFeatures = "";
    /**
     * Rebuilt by confirmExit on each exit attempt from the current tiles and tag adapters, in the
     * same joined form as the snapshots.
     */
    String currentCoverIds = "";
    String currentMyFeatures = "";
    String currentFavoriteFeatures = "";
    BZSortDelegate cropDelegate;
    ItemTouchHelper itemTouchHelper;
    /**
     * Set by onMoved once a drag has moved a tile and cleared after a delete; while it is set,
     * delete and retry look tiles up through findSlotIndex.
     */
    boolean isSorting;
    /**
     * Permissions for the next requestPermissions call. checkPermissionAndPick fills it just
     * before that call, so the two must stay in that order.
     */
    String[] permissions;

    /**
     * Drag-to-reorder for the photo grid: decides which tiles can be picked up and which tile a
     * drag lands on, and keeps photoUrls, photoSignedIds and photoSlots in step with each move.
     */
    public class OFWoman extends ItemTouchHelper.Callback {
        @Override
        public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
            // A move is considered only after the dragged tile has travelled half of its own width
            // or height.
            return 0.5f;
        }

        /**
         * Dragging starts on a long press anywhere on a tile, with no separate handle.
         */
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // actionState 0 is ItemTouchHelper.ACTION_STATE_IDLE, so the lift effect (transparent
            // background and a 200 ms grow to 110%) applies only when a drag starts.
            if (actionState != 0) {
                viewHolder.itemView.setBackgroundColor(0);
                ViewCompat.animate(viewHolder.itemView).setDuration(200).scaleX(1.1f).scaleY(1.1f).start();
            }
            // The cover label is hidden on every selection change, including the return to idle;
            // clearView shows it again when the tile is released.
            mTvCover.setVisibility(View.GONE);
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder viewHolder, List<RecyclerView.ViewHolder> viewHolderList, int currentLeft, int currentTop) {
            // Picks the swap partner from the tiles ItemTouchHelper offers. Each of the four
            // checks below applies to one drag direction, judged by the gap between the tile's
            // current and original left or top, and keeps the candidate whose matching edge is
            // farthest from the dragged edge. swapDist starts at -1, so the first qualifying
            // candidate is always taken over none; returning null means no swap on this frame.
            int currentRight = currentLeft + viewHolder.itemView.getWidth();
            int currentBottom = currentTop + viewHolder.itemView.getHeight();
            RecyclerView.ViewHolder targetHolder = null;
            int swapDist = -1;
            int leftGap = currentLeft - viewHolder.itemView.getLeft();
            int topGap = currentTop - viewHolder.itemView.getTop();
            for (int index = 0, count = viewHolderList.size(); index < count; index++) {
                RecyclerView.ViewHolder candidate = viewHolderList.get(index);
                // Dragged right: the candidate's right edge must lie beyond both the tile's
                // current and original right edges. With 100 px tiles dragged from left 0 to 30,
                // currentRight is 130; candidates ending at 200 and 300 give distances 70 and 170,
                // so the one ending at 300 is chosen.
                if (leftGap > 0 && currentRight - candidate.itemView.getRight() < 0
                        && candidate.itemView.getRight() > viewHolder.itemView.getRight()) {
                    if (Math.abs(currentRight - candidate.itemView.getRight()) > swapDist) {
                        swapDist = Math.abs(currentRight - candidate.itemView.getRight());
                        targetHolder = candidate;
                    }
                }
                // Dragged left: the candidate must start to the left of both the tile's current
                // and original left edges.
                if (leftGap < 0 && currentLeft - candidate.itemView.getLeft() > 0
                        && candidate.itemView.getLeft() < viewHolder.itemView.getLeft()) {
                    if (Math.abs(currentLeft - candidate.itemView.getLeft()) > swapDist) {
                        swapDist = Math.abs(currentLeft - candidate.itemView.getLeft());
                        targetHolder = candidate;
                    }
                }
                // Dragged up: the candidate's top must lie between the tile's current top and its
                // original top.
                if (topGap < 0 && candidate.itemView.getTop() - currentTop > 0
                        && candidate.itemView.getTop() < viewHolder.itemView.getTop()) {
                    if (Math.abs(candidate.itemView.getTop() - currentTop) > swapDist) {
                        swapDist = Math.abs(candidate.itemView.getTop() - currentTop);
                        targetHolder = candidate;
                    }
                }
                // Dragged down: the candidate's bottom must lie between the tile's original bottom
                // and its current bottom.
                if (topGap > 0 && candidate.itemView.getBottom() - currentBottom < 0
                        && candidate.itemView.getBottom() > viewHolder.itemView.getBottom()) {
                    if (Math.abs(candidate.itemView.getBottom() - currentBottom) > swapDist) {
                        swapDist = Math.abs(candidate.itemView.getBottom() - currentBottom);
                        targetHolder = candidate;
                    }
                }
            }
            return targetHolder;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Runs when the tile is released, undoing the effect from onSelectedChanged: the
            // resting background colour and 100% scale return.
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(getColor(io.rong.imkit.R.color.evaluateUnbindFreckles));
            ViewCompat.animate(viewHolder.itemView).setDuration(200).scaleX(1).scaleY(1).start();
            mTvCover.setVisibility(View.VISIBLE);
        }

        /**
         * Left empty because getMovementFlags grants no swipe directions.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only uploaded photos can be dragged
            if (viewHolder.getAdapterPosition() >= 0 && viewHolder.getAdapterPosition() < photoItems.size()
                    && photoItems.get(viewHolder.getAdapterPosition()).getUrl() != null
                    && photoItems.get(viewHolder.getAdapterPosition()).getUploading() != 1) {
                // In a grid a tile may move in all four directions, since 15 is UP|DOWN|LEFT|RIGHT
                // (1+2+4+8); any other layout manager gets 3, UP|DOWN only. initView sets a
                // three-column GridLayoutManager on this grid.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
                }
                return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
            }
            // Empty tiles and tiles still uploading return 0 and cannot be picked up.
            return 0;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder dstHolder) {
            // Moves the tile one neighbour at a time from srcPos to dstPos, swapping photoUrls,
            // photoSignedIds and photoSlots at each step so the keyed maps follow the visible
            // order. Dragging tile 0 to 2 swaps (0,1) and then (1,2), turning photoSlots
            // 0,1,2,3,4,5 into 1,2,0,3,4,5.
            int srcPos = srcHolder.getAdapterPosition();
            int dstPos = dstHolder.getAdapterPosition();
            // A tile without a URL is not a drop target; returning false leaves the order as it
            // is.
            if (photoItems.get(dstPos).getUrl() == null) {
                return false;
            }
            if (srcPos < dstPos) {
                for (int i = srcPos; i < dstPos; i++) {
                    // The size checks skip a map with no entries. In a non-empty map, a missing
                    // key reads as null and that null is stored under the swapped key, which makes
                    // that key present.
                    if (photoUrls.size() > 0) {
                        String curUrl = photoUrls.get(i);
                        photoUrls.put(i, photoUrls.get(i + 1));
                        photoUrls.put(i + 1, curUrl);
                    }
                    if (photoSignedIds.size() > 0) {
                        String curSigned = photoSignedIds.get(i);
                        photoSignedIds.put(i, photoSignedIds.get(i + 1));
                        photoSignedIds.put(i + 1, curSigned);
                    }
                    Collections.swap(photoSlots, i, i + 1);
                }
            } else {
                for (int i = srcPos; i > dstPos; i--) {
                    if (photoUrls.size() > 0) {
                        String curUrl = photoUrls.get(i);
                        photoUrls.put(i, photoUrls.get(i - 1));
                        photoUrls.put(i - 1, curUrl);
                    }
                    if (photoSignedIds.size() > 0) {
                        String curSigned = photoSignedIds.get(i);
                        photoSignedIds.put(i, photoSignedIds.get(i - 1));
                        photoSignedIds.put(i - 1, curSigned);
                    }
                    Collections.swap(photoSlots, i, i - 1);
                }
            }
            // photoItems is not reordered here; photoSlots records the move instead.
            photoAdapter.notifyItemMoved(srcPos, dstPos);
            return true;
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder targetHolder, int toPos, int x, int y) {
            super.onMoved(recyclerView, viewHolder, fromPos, targetHolder, toPos, x, y);
            // Marks the grid as reordered, so later delete and retry taps translate positions
            // through findSlotIndex.
            isSorting = true;
        }
    }

    /**
     * Opens the image gallery for a single picture, cropped through cropDelegate and returned as
     * soon as it is chosen; nothing opens once currentPhotoIndex reaches 6. The choice goes to
     * applyPickedImages, and its exceptions, such as one from an empty result list, are caught and
     * printed.
     */
    private void openGallery() {
        if (currentPhotoIndex < 6) {
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage()).setSelectionMode(2).setCropEngine(cropDelegate).isDisplayCamera(false).isDirectReturnSingle(true).setMaxSelectNum(1).setImageEngine(PickerImageEngine.createEngine()).forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onResult(ArrayList<LocalMedia> arrayList) {
                            try {
                                applyPickedImages(arrayList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Opens the camera through RLikewindowForward with the same crop engine. Unlike the gallery,
     * the result comes back through onActivityResult with request code 909, not through a
     * callback.
     */
    private void openCameraPicker() {
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCameraInterceptListener(new RLikewindowForward())
                .setCropEngine(cropDelegate)
                .setOfAllCameraType(2)
                .isOriginalControl(false)
                .forResultActivity(909);
    }

    /**
     * Crop step for both pickers: it sends the chosen image through UCrop into a new CROP_ file in
     * the picker's sandbox folder and starts the crop screen from the picker's fragment, using
     * position as the request code.
     */
    public class BZSortDelegate implements CropEngine {
        @Override
        public void onStartCrop(Fragment fragment, LocalMedia media, ArrayList<LocalMedia> dataSource, int position) {
            String cutPath = media.getAvailablePath();
            // content: and http paths are parsed as URIs as they are; anything else is treated as
            // a local file path.
            Uri sourceUri = PictureMimeType.isContent(cutPath) || PictureMimeType.isHasHttp(cutPath)
                    ? Uri.parse(cutPath) : Uri.fromFile(new File(cutPath));
            String destName = DateUtils.getCreateFileName("CROP_") + ".jpg";
            // The output name is DateUtils.getCreateFileName with the CROP_ prefix plus .jpg, so
            // each crop writes a new file.
            Uri destUri = Uri.fromFile(new File(PictureConfigFactory.getSandboxPath(KNHelpToastActivity.this), destName));
            UCrop.Options ucropConfig = PictureConfigFactory.createConfig(KNHelpToastActivity.this);
            ArrayList<String> photoPaths = new ArrayList<>();
            for (int index = 0; index < dataSource.size(); index++) {
                photoPaths.add(dataSource.get(index).getAvailablePath());
            }
            // Every path in dataSource is handed to UCrop, not only the one being cropped.
            UCrop photoPickerBuilder = UCrop.of(sourceUri, destUri, photoPaths);
            photoPickerBuilder.withOptions(ucropConfig);
            photoPickerBuilder.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView target) {
                    // Crop-screen thumbnails are loaded with Glide, resized to 180 by 240 pixels.
                    RequestBuilder<?> request = Glide.with(context).load(url).override(180, 240);
                    request.into(target);
                }

                @Override
                public void loadImage(Context context, Uri sourceUri, int width, int height, UCropImageEngine.OnCallbackListener<Bitmap> callback) {
                }
            });
            photoPickerBuilder.start(fragment.requireActivity(), fragment, position);
        }
    }

    /**
     * Replaces the picker's own camera with SimpleCameraX, set up with auto rotation and with
     * manual focus, zoom and the record-time display turned off.
     */
    private class RLikewindowForward implements OnCameraInterceptListener {
        @Override
        public void openCamera(Fragment fragment, int maxSelectNum, int requestCode) {
            SimpleCameraX pickerOptions = SimpleCameraX.of();
            pickerOptions.isAutoRotation(true);
            pickerOptions.setCameraAroundState(false);
            pickerOptions.setCameraMode(maxSelectNum);
            pickerOptions.setVideoFrameRate(25);
            // 2048 * 1536 is 3,145,728.
            pickerOptions.setVideoBitRate(2048 * 1536);
            pickerOptions.isDisplayRecordChangeTime(false);
            pickerOptions.isManualFocusCameraPreview(false);
            pickerOptions.isZoomCameraPreview(false);
            pickerOptions.setImageEngine(new CameraImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView target) {
                    Glide.with(context).load(url).into(target);
                }
            });
            // Starting from the picker's fragment with its requestCode lets the capture result
            // flow back into PictureSelector.
            pickerOptions.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * Runs from the profile load callback, after initView has created photoAdapter and photoItems.
     * It builds the source popup, copies the profile's covers into the first tiles, sets the n/6
     * counter and the rejected-photo banner, attaches drag sorting and installs the tile click
     * handler.
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void initPhotoGrid() {
        popupItems.add(getString(R.string.Albums));
        popupItems.add(getString(R.string.Camera));
        popupItems.add(getString(R.string.Cancel));
        photoPopup = new AttentionPopup(this, popupItems);
        photoPopup.setAnimationStyle(io.rong.imkit.R.style.pagingElative);
        // Opening the popup dims the window to 0.5 alpha, so its dismissal restores 1.0.
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                XCarouselActionbarActivity.setWindowAlpha(KNHelpToastActivity.this, 1.0f);
            }
        });
        cropDelegate = new BZSortDelegate();
        int uncheckedCount = 0;
        // Cover i fills tile i in the server's order, marked as uploaded (state 3), with its URL
        // and signed id recorded; a cover flagged audit_reject is marked as a violation and
        // counted.
        if (profile != null && profile.getCovers() != null) {
            for (int index = 0; index < profile.getCovers().size(); index++) {
                photoItems.get(index).setUrl(profile.getCovers().get(index).getUrl());
                photoItems.get(index).setUploading(3);
                photoItems.get(index).setSelect(true);
                photoUrls.put(index, profile.getCovers().get(index).getUrl());
                photoSignedIds.put(index, profile.getCovers().get(index).getSigned_id());
                photoItems.get(index).setViolation(profile.getCovers().get(index).isAudit_reject());
                if (profile.getCovers().get(index).isAudit_reject()) {
                    uncheckedCount++;
                }
            }
            // Three covers show 3/6 and make tile 3 the next pick target.
            mTvPhotonum.setText(photoSignedIds.size() + "/6");
            currentPhotoIndex = profile.getCovers().size();
        }
        photoAdapter.notifyDataSetChanged();
        // The banner appears when at least one loaded cover was rejected; checkUploadStatus hides
        // it once no tile still carries the violation flag.
        if (uncheckedCount > 0) {
            mLlImgDisplayed.setVisibility(View.VISIBLE);
        } else {
            mLlImgDisplayed.setVisibility(View.GONE);
        }
        // Starts as 0..5 because no drag has happened yet; it must exist before the touch helper
        // is attached, since onMove swaps its entries.
        for (int index = 0; index < 6; index++) {
            photoSlots.add(index);
        }
        itemTouchHelper = new ItemTouchHelper(new OFWoman());
        itemTouchHelper.attachToRecyclerView(mRvPhotos);
        photoAdapter.setOnItemViewClickListener(new WNWarning.OnItemViewClick() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(View view, int position) {
                // Delete icon on a tile.
                if (view.getId() == R.id.iv_photoselect_close) {
                    // Deleting is refused while any tile is uploading, because the upload
                    // callbacks write back by tile index.
                    if (hasUploadingPhoto()) {
                        new ImageToast(KNHelpToastActivity.this,
                                getString(R.string.wait_uploading), 2).show();
                        return;
                    }
                    // The last remaining signed id cannot be removed, which keeps saveProfile's
                    // need for at least one cover met.
                    if (photoSignedIds.size() == 1) {
                        new ImageToast(KNHelpToastActivity.this,
                                getString(R.string.one_photo), 2).show();
                    } else {
                        // The tapped position is translated through findSlotIndex when tiles have
                        // been dragged, and that key is removed from both maps; photoUrls is only
                        // touched when its size is at least the key plus one.
                        if (photoUrls.size() >= (isSorting ? findSlotIndex(position) : position) + 1) {
                            photoUrls.remove(isSorting ? findSlotIndex(position) : position);
                        }
                        if (photoSignedIds.containsKey(isSorting ? findSlotIndex(position) : position)) {
                            photoSignedIds.remove(isSorting ? findSlotIndex(position) : position);
                        }
                        mTvPhotonum.setText(photoSignedIds.size() + "/6");
                        // photoItems keeps its six entries in tile order: the deleted tile is
                        // blanked in place below, as the grid shows it.
                        if (photoItems.size() <= 5) {
                            photoItems.get(0).setName(getString(R.string.Select_your_best));
                            photoItems.get(1).setName(getString(R.string.Show_your_hair));
                            photoItems.get(2).setName(getString(R.string.What_your_favrate));
                            photoItems.get(3).setName(getString(R.string.Do_you_have_beard));
                            photoItems.get(4).setName(getString(R.string.Your_interesting));
                            photoItems.get(5).setName(getString(R.string.How_your_vacation));
                            return;
                        }
                        // Hints are reassigned by index.
                        photoItems.get(0).setName(getString(R.string.Select_your_best));
                        photoItems.get(1).setName(getString(R.string.Show_your_hair));
                        photoItems.get(2).setName(getString(R.string.What_your_favrate));
                        photoItems.get(3).setName(getString(R.string.Do_you_have_beard));
                        photoItems.get(4).setName(getString(R.string.Your_interesting));
                        photoItems.get(5).setName(getString(R.string.How_your_vacation));
                        photoAdapter.getItems().get(isSorting ? findSlotIndex(position) : position).setSelect(false);
                        photoAdapter.getItems().get(isSorting ? findSlotIndex(position) : position).setUrl(null);
                        photoAdapter.getItems().get(isSorting ? findSlotIndex(position) : position).setUploading(0);
                        photoAdapter.getItems().get(isSorting ? findSlotIndex(position) : position).setViolation(false);
                        photoAdapter.notifyItemChanged(isSorting ? findSlotIndex(position) : position);
                        // After a delete the drag history is dropped: isSorting is cleared and
                        // photoSlots returns to 0..5, while the map keys stay as they are.
                        isSorting = false;
                        photoSlots.clear();
                        for (int index = 0; index < 6; index++) {
                            photoSlots.add(index);
                        }
                    }
                } else if (view.getId() == R.id.iv_upload_err) {
                    try {
                        // Retry after a failed upload: the tile's stored path is uploaded again
                        // into the same slot. With no stored path, new File throws
                        // NullPointerException, which is caught here.
                        int slot = isSorting ? findSlotIndex(position) : position;
                        uploadPhoto(new File(photoAdapter.getItems().get(slot).getUrl()), slot);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other tap on a tile opens the source popup over a dimmed window. The
                    // popup's listener is replaced on each tap so that it captures this tile's
                    // position.
                    XCarouselActionbarActivity.setWindowAlpha(KNHelpToastActivity.this, 0.5f);
                    photoPopup.showAtLocation(mTvCover, Gravity.BOTTOM, 0, 0);
                    photoPopup.getAdapter().setOnItemViewClickListener(new WNWarning.OnItemViewClick() {
                        @Override
                        public void onItemClick(View view, int type) {
                            // Item 2 is "Cancel"
                            if (type != 2) {
                                // The raw adapter position becomes the fill target, without going
                                // through findSlotIndex.
                                currentPhotoIndex = position;
                                checkPermissionAndPick(type);
                            }
                            photoPopup.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * type 0 is the Albums entry and 1 the Camera entry of the popup. From Android 13 (TIRAMISU)
     * the gallery asks for READ_MEDIA_IMAGES and READ_MEDIA_VIDEO here; earlier versions ask for
     * the storage permissions, and the camera asks for CAMERA, both through requestPermissions.
     */
    private void checkPermissionAndPick(int type) {
        if (type == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                new RxPermissions(this).request(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean granted) {
                                // RxPermissions emits a single true only when every requested
                                // permission was granted.
                                if (granted) {
                                    if (type == 0) {
                                        openGallery();
                                    } else {
                                        openCameraPicker();
                                    }
                                } else {
                                    showPermissionDeniedDialog(type);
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
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(0);
            }
        } else {
            permissions = new String[]{Manifest.permission.CAMERA};
            requestPermissions(1);
        }
    }

    /**
     * Asks for whatever permissions holds. On a full grant it opens the gallery for type 0 and the
     * camera otherwise; any denial shows the settings dialog. Errors and completion are ignored.
     */
    private void requestPermissions(final int type) {
        new RxPermissions(this).request(permissions).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    if (type == 0) {
                        openGallery();
                    } else {
                        openCameraPicker();
                    }
                } else {
                    showPermissionDeniedDialog(type);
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
     * True when any tile carries the audit violation flag; a null or empty photoItems counts as
     * none.
     */
    private boolean hasViolatedPhoto() {
        if (photoItems != null && !photoItems.isEmpty()) {
            for (int index = 0; index < photoItems.size(); index++) {
                if (photoItems.get(index).isViolation()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Explains a denied permission, with camera texts for type 1 and photo texts otherwise; the
     * right button opens this app's system settings page and the left one only closes the dialog.
     */
    private void showPermissionDeniedDialog(final int type) {
        PQJChild.showTwoButtonDialog(getActivity(), false, 1, type == 1 ? getString(R.string.camera_permission_title) : getString(R.string.photo_permission_title),
                type == 1 ? getString(R.string.camera_permission_tip) :
                        getString(io.rong.imkit.R.string.photo_permission_tip), getString(R.string.Cancel), getString(R.string.permission_settings), new PQJChild.YUUSelected() {
                    @Override
                    public void onRightBack() {
                        // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI for this app
                        // opens its own settings page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }

                    @Override
                    public void onLeftBack() {
                    }
                });
    }

    /**
     * True while any adapter item is in upload state 1; save, delete and exit all stop while it
     * holds. Before the adapter exists it returns false.
     */
    private boolean hasUploadingPhoto() {
        if (photoAdapter != null) {
            for (int index = 0; index < photoAdapter.getItems().size(); index++) {
                if (photoAdapter.getItems().get(index).getUploading() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Puts the first selected image into tile currentPhotoIndex in both the adapter and
     * photoItems, records its path in photoUrls and starts the upload. Only element 0 is read; an
     * empty list throws IndexOutOfBoundsException, which both callers catch.
     */
    private void applyPickedImages(ArrayList<LocalMedia> dataSource) throws Exception {
        photoAdapter.getItems().get(currentPhotoIndex).setUrl(dataSource.get(0).getAvailablePath());
        photoAdapter.getItems().get(currentPhotoIndex).setSelect(true);
        photoItems.get(currentPhotoIndex).setSelect(true);
        photoItems.get(currentPhotoIndex).setUrl(dataSource.get(0).getAvailablePath());
        photoAdapter.notifyItemChanged(currentPhotoIndex);
        photoUrls.put(currentPhotoIndex, dataSource.get(0).getAvailablePath());
        uploadPhoto(new File(dataSource.get(0).getAvailablePath()), currentPhotoIndex);
    }

    // Maps an adapter position to its original slot after drag sorting
    private int findSlotIndex(int position) {
        // Returns the index whose stored value equals position, or 0 when no entry matches. After
        // dragging tile 0 to 2, photoSlots is 1,2,0,3,4,5 and position 0 resolves to 2.
        int slotIndex = 0;
        for (int index = 0; index < photoSlots.size(); index++) {
            if (position == photoSlots.get(index)) {
                slotIndex = index;
            }
        }
        return slotIndex;
    }

    /**
     * Handles the nine bound views. Name, about-me and birthday open editor screens with request
     * codes 104, 105 and 106, and favourites opens the tag picker with 107; onActivityResult
     * accepts each result only when its result code equals the request code.
     */
    @OnClick({R.id.iv_ed_back, R.id.tv_ed_post, R.id.ll_ed_name, R.id.ll_ed_birth, R.id.tv_ed_aboutme,
            R.id.iv_ed_edit_favorite_features, R.id.iv_ed_editfeatures, R.id.iv_ed_editabme, R.id.ll_ed_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ed_back:
                confirmExit();
                break;
            case R.id.tv_ed_post:
                saveProfile();
                break;
            case R.id.ll_ed_name:
                // The current label text is passed so the editor starts from it.
                ARouter.getInstance()
                        .build("/me/editname_activity")
                        .withString("name", mTvName.getText().toString())
                        .navigation(this, 104);
                break;
            case R.id.ll_ed_birth:
                // The extra keys come from string resources, so the editor must read them under
                // the same resources; the three ints let it preset its picker.
                ARouter.getInstance()
                        .build("/me/editage_activity")
                        .withString(getString(R.string.birthday), mTvBirth.getText().toString())
                        .withString(getString(R.string.year), birthYear + "")
                        .withString(getString(R.string.month), birthMonth + "")
                        .withString(getString(R.string.day), birthDay + "")
                        .navigation(this, 106);
                break;
            case R.id.iv_ed_editabme:
            case R.id.tv_ed_aboutme:
                ARouter.getInstance()
                        .build("/me/editaboutme_activity")
                        .withString("name", mTvAboutme.getText().toString())
                        .navigation(this, 105);
                break;
            case R.id.iv_ed_editfeatures:
                // Returns without a loaded profile and its gender, which the feature dialog
                // receives.
                if (isFinishing() || isDestroyed() || profile == null || profile.getGender() == null) {
                    return;
                }
                JTipsMutedFragment featureDialog = new JTipsMutedFragment(this, profile.getGender(), myFeaturesJson(), 1,
                        new JTipsMutedFragment.KCurvyLang() {
                            @Override
                            public void onFeaturesSelected(String featuresJson) {
                                Gson gson = new Gson();
                                myFeatureTransforms.clear();
                                // The dialog returns the whole selection as JSON, which replaces
                                // myFeatureTransforms and the adapter's contents;
                                // originalMyFeatures stays as loaded for change detection.
                                myFeatureTransforms = gson.fromJson(featuresJson, new TypeToken<List<SVCTransform>>() {
                                }.getType());
                                featuresAdapter.clearItems();
                                featuresAdapter.appendItems(myFeatureTransforms);
                            }
                        });
                featureDialog.show(getFragmentManager(), "");
                break;
            case R.id.iv_ed_edit_favorite_features:
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (profile == null || profile.getSexuality() == null) {
                    return;
                }
                // The current favourite names go out as the tags extra, and the chosen list comes
                // back under favourite with code 107.
                ARouter.getInstance().build("/register/select_body_detail_activity")
                        .withStringArrayList(getString(R.string.tags), favoriteFeatureNames)
                        .withBoolean(getString(R.string.fromedit), true)
                        .withString(getString(R.string.sexuality), profile.getSexuality())
                        .navigation(this, 107);
                break;
            case R.id.ll_ed_address:
                // Opens the address search only while the activity is alive and Places is
                // initialized, which onCreate does only when an API key is set.
                if (ScreenUtils.isActivityAlive(getActivity()) && Places.isInitialized()) {
                    AddressSearchDialogFragment addressDialog = new AddressSearchDialogFragment(this,
                            new AddressSearchDialogFragment.OnAddressSelectedListener() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void toStatus(String address) {
                                    // An address without a comma is ignored. For "City, US" the
                                    // label becomes City plus the flag for US, and the field keeps
                                    // the full text.
                                    if (address.contains(",")) {
                                        String cityPart = address.substring(0, address.lastIndexOf(","));
                                        String countryPart = address.substring(address.lastIndexOf(",") + 1).trim();
                                        mTvAddress.setText(cityPart + CountryFlagUtil.getCountryFlag(KNHelpToastActivity.this, countryPart));
                                        KNHelpToastActivity.this.address = address;
                                        // When the text has exactly two comma-separated parts, a
                                        // second comma is inserted after the last one, so "City,
                                        // US" is stored as "City,, US".
                                        if (!TextUtils.isEmpty(address) && KNHelpToastActivity.this.address.contains(",")
                                                && KNHelpToastActivity.this.address.split(",").length == 2) {
                                            StringBuilder sb = new StringBuilder(KNHelpToastActivity.this.address);
                                            sb.insert(KNHelpToastActivity.this.address.lastIndexOf(",") + 1, ",");
                                            KNHelpToastActivity.this.address = String.valueOf(sb);
                                        }
                                    }
                                }
                            });
                    addressDialog.show(getFragmentManager(), "");
                }
                break;
            case R.id.ll_ed_sexual:
                new JHairyFeatureFragment(new JHairyFeatureFragment.KCurvyLang() {
                    @Override
                    public void onOptionSelected(int option) {
                        if (option == 1) {
                            mTvSexual.setText(R.string.Male);
                            mIvSexual.setImageResource(R.drawable.conversion_saved_business);
                        } else if (option == 2) {
                            mTvSexual.setText(R.string.female);
                            mIvSexual.setImageResource(R.drawable.speed_efefef);
                        } else if (option == 3) {
                            mTvSexual.setText(R.string.Other);
                            mIvSexual.setImageResource(R.drawable.interpolator_configs);
                        }
                    }
                }).show(getFragmentManager(), "");
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: the layout must be set before ButterKnife.bind, and initView must create
     * photoAdapter before the callback from captureParse runs initPhotoGrid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ruh_easing_glide);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // EventBus throws when the same subscriber registers twice, hence the check; registering
        // is what lets pictureEvent receive posts.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        setStatusMode();
        // Places is set up only when the API key is not empty, with US English; without it the
        // address row does nothing.
        if (!TextUtils.isEmpty(AppSettings.getInstance().getPlacesApiKey())) {
            if (getApplicationContext() != null) {
                Places.initialize(getActivity().getApplicationContext(), AppSettings.getInstance().getPlacesApiKey(), Locale.US);
            }
        }
        initView();
        captureParse();
    }

    /**
     * Sets the colours and arrows of the gender rows from the editable setting, makes mView a
     * square as wide as the screen, and gives the three-column photo grid six empty tiles, each
     * with its prompt text.
     */
    private void initView() {
        if (AppSettings.getInstance().isGenderEditable()) {
            mEditGenderTv.setTextColor(getResources().getColor(R.color.showOllision));
            mEditLookTv.setTextColor(getResources().getColor(R.color.showOllision));
            mSexArrowTv.setVisibility(View.VISIBLE);
            mLookArrowTv.setVisibility(View.VISIBLE);
        } else {
            mEditGenderTv.setTextColor(getResources().getColor(R.color.rulesSpaceRectangle));
            mEditLookTv.setTextColor(getResources().getColor(R.color.rulesSpaceRectangle));
            mSexArrowTv.setVisibility(View.GONE);
            mLookArrowTv.setVisibility(View.GONE);
        }
        // The cast needs mView's layout params to be LinearLayout.LayoutParams, so its parent in
        // the layout must be a LinearLayout.
        LinearLayout.LayoutParams iv = (LinearLayout.LayoutParams) mView.getLayoutParams();
        iv.height = ScreenUtils.getScreenWidth();
        iv.width = ScreenUtils.getScreenWidth();
        mView.setLayoutParams(iv);
        mRvPhotos.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        // The adapter gets 1 when the stored app gender equals female and 2 otherwise; getGender
        // must not return null here.
        photoAdapter = new PhotoAdapter(getApplicationContext(),
                AppSettings.getInstance().getGender().equals("female") ? 1 : 2);
        TJOUtilsBean bestPhoto = new TJOUtilsBean();
        bestPhoto.setName(getString(R.string.Select_your_best));
        TJOUtilsBean hairPhoto = new TJOUtilsBean();
        hairPhoto.setName(getString(R.string.Show_your_hair));
        TJOUtilsBean favoritePhoto = new TJOUtilsBean();
        favoritePhoto.setName(getString(R.string.What_your_favrate));
        TJOUtilsBean beardPhoto = new TJOUtilsBean();
        beardPhoto.setName(getString(R.string.Do_you_have_beard));
        TJOUtilsBean interestingPhoto = new TJOUtilsBean();
        interestingPhoto.setName(getString(R.string.Your_interesting));
        TJOUtilsBean vacationPhoto = new TJOUtilsBean();
        vacationPhoto.setName(getString(R.string.How_your_vacation));
        // The order of these adds fixes which prompt sits on which tile; the delete handler
        // reassigns prompts by the same indexes.
        photoItems.add(bestPhoto);
        photoItems.add(hairPhoto);
        photoItems.add(favoritePhoto);
        photoItems.add(beardPhoto);
        photoItems.add(interestingPhoto);
        photoItems.add(vacationPhoto);
        mRvPhotos.setAdapter(photoAdapter);
        photoAdapter.appendItems(photoItems);
    }

    /**
     * First of three chained requests for one tile: it marks the tile as uploading, posts the
     * file's metadata as the blob parameter to v1/direct_uploads and passes the parsed reply to
     * uploadToStorage. position is the tile index that every later step writes to.
     */
    private void uploadPhoto(final File file, final int position) throws Exception {
        photoAdapter.getItems().get(position).setUploading(1);
        photoAdapter.notifyItemChanged(position);
        Gson gson = new Gson();
        XCrushFlashchatbgBean fileInfo = MediaFileUtil.buildFileInfoFromFile(file);
        // When buildFileInfoFromFile returns null, no request is sent and the tile goes straight
        // to state 2.
        if (fileInfo != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("blob", gson.toJson(fileInfo));
            HttpHelper.postBody("v1/direct_uploads", new QLEMore() {
                @Override
                public void onNext(ResponseBody response) {
                    try {
                        String responseBody = response.string();
                        DirectUploadBean uploadInfo = new Gson().fromJson(responseBody, DirectUploadBean.class);
                        // A failure reading the reply body also leaves the tile in state 2.
                        uploadToStorage(uploadInfo, file, position);
                    } catch (IOException e) {
                        e.printStackTrace();
                        photoAdapter.getItems().get(position).setUploading(2);
                        photoAdapter.notifyItemChanged(position);
                        photoItems.get(position).setUploading(2);
                    }
                }

                @Override
                protected void onSuccess(Object data, String msg) {
                    new ImageToast(KNHelpToastActivity.this, msg, 1).show();
                }

                // A server or network failure shows the message and sets state 2, leaving the
                // tile's path in place so the retry tap can send it again.
                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    new ImageToast(KNHelpToastActivity.this, errorMsg, 2).show();
                    photoAdapter.getItems().get(position).setUploading(2);
                    photoAdapter.notifyItemChanged(position);
                    photoItems.get(position).setUploading(2);
                }
            }, params);
        } else {
            photoAdapter.getItems().get(position).setUploading(2);
            photoAdapter.notifyItemChanged(position);
            photoItems.get(position).setUploading(2);
        }
    }

    /**
     * Second step: PUTs the file to the URL returned by direct_uploads, with the Content-MD5,
     * Content-Disposition and Cache-Control values from that reply, and on a reply starts the
     * cover check.
     */
    private void uploadToStorage(DirectUploadBean uploadData, File file, final int position) {
        HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put("Content-MD5", uploadData.getDirectUpload().getHeaders().getContentMD5());
        extraParams.put("Content-Disposition", uploadData.getDirectUpload().getHeaders().getContentDisposition());
        extraParams.put("Cache-Control", uploadData.getDirectUpload().getHeaders().getCachecontrol());
        HttpHelper.putBody(uploadData.getDirectUpload().getUrl(),
                new QLEMore() {
                    @Override
                    public void onNext(ResponseBody response) {
                        checkUploadStatus(uploadData, position);
                    }

                    @Override
                    protected void onSuccess(Object data, String msg) {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        ToastUtil.showToast(errorMsg);
                        photoAdapter.getItems().get(position).setUploading(2);
                        photoAdapter.notifyItemChanged(position);
                        photoItems.get(position).setUploading(2);
                    }
                }, extraParams, file);
    }

    /**
     * Third step: asks v1/profile/check_cover about the upload's signed_id. Only a reply with
     * audit_passed true keeps the photo: the tile goes to state 3 and its signed id is stored for
     * saveProfile. A false or missing flag, or a failed request, empties the tile back to state 0
     * without touching photoUrls.
     */
    private void checkUploadStatus(DirectUploadBean uploadData, final int position) {
        HttpHelper.singleGet("v1/profile/check_cover", new ResponseObserver<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject data, String msg) {
                if (data.containsKey("audit_passed")) {
                    if (data.getBoolean("audit_passed")) {
                        photoItems.get(position).setUploading(3);
                        photoItems.get(position).setViolation(false);
                        photoAdapter.getItems().get(position).setUploading(3);
                        photoAdapter.notifyItemChanged(position);
                        // New uploads get a signed id only here, so only a passed check raises the
                        // counter.
                        photoSignedIds.put(position, uploadData.getSignedId());
                        mTvPhotonum.setText(photoSignedIds.size() + "/6");
                        // The rejected-photo banner is hidden once no tile is still flagged as a
                        // violation.
                        if (mLlImgDisplayed.getVisibility() == View.VISIBLE && !hasViolatedPhoto()) {
                            mLlImgDisplayed.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-empty message from the server is shown to explain the rejection.
                        if (data.containsKey("message") && !TextUtils.isEmpty(data.getString("message"))) {
                            new ImageToast(getActivity(), data.getString("message"), 2).show();
                        }
                        photoAdapter.getItems().get(position).setUploading(0);
                        photoAdapter.getItems().get(position).setUrl(null);
                        photoAdapter.notifyItemChanged(position);
                        photoItems.get(position).setUploading(0);
                    }
                } else {
                    // A reply without audit_passed is handled like a rejection, without the
                    // message.
                    photoAdapter.getItems().get(position).setUploading(0);
                    photoAdapter.getItems().get(position).setUrl(null);
                    photoAdapter.notifyItemChanged(position);
                    photoItems.get(position).setUploading(0);
                }
            }

            @Override
            protected void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showToast(errorMsg);
                photoAdapter.getItems().get(position).setUploading(0);
                photoAdapter.getItems().get(position).setUrl(null);
                photoAdapter.notifyItemChanged(position);
                photoItems.get(position).setUploading(0);
            }

            @Override
            protected void onSubscribeOuter(Disposable disposable) {
                // Only the latest subscription is kept; an earlier check still running is no
                // longer tracked.
                loadDisposable = disposable;
            }
        }, "signed_id", uploadData.getSignedId());
    }

    /**
     * Uses both tag adapters, which exist only after the profile load callback. It stops when no
     * signed id is stored or a tile is uploading; otherwise it shows a blocking dialog, builds the
     * update from the views and fields and PUTs it as JSON to v1/profile. Success closes the
     * screen, and both failure callbacks dismiss the dialog.
     */
    private void saveProfile() {
        if (photoSignedIds.size() < 1) {
            return;
        }
        if (hasUploadingPhoto()) {
            ToastUtil.showToast(getString(R.string.Pics_are_being_uploaded));
            return;
        }
        DialogManager.showCancelableOnTop();
        XINStringBean updateProfile = new XINStringBean();
        updateProfile.setNick_name(mTvName.getText().toString());
        updateProfile.setBirthday(birthYear + "-" + birthMonth + "-" + birthDay);
        updateProfile.setAbout_me(mTvAboutme.getText().toString());
        // The Undefine label means no address was set, so an empty string is sent; otherwise the
        // address field is sent, not the label with its flag.
        updateProfile.setAddress(mTvAddress.getText().toString().equals("Undefine") ? "" : address);
        myFeatureNames.clear();
        if (featuresAdapter.getItemCount() > 0) {
            for (int index = 0; index < featuresAdapter.getItemCount(); index++) {
                // Tags named Curvy are sent as Big Booty and other names as shown; an empty
                // adapter leaves myfeatures unset on the request.
                if (featuresAdapter.getItems().get(index).getName().equals("Curvy")) {
                    myFeatureNames.add("Big Booty");
                } else {
                    myFeatureNames.add(featuresAdapter.getItems().get(index).getName());
                }
            }
            updateProfile.setMyfeatures(myFeatureNames);
        }
        favoriteFeatureNames.clear();
        if (favoriteFeaturesAdapter.getItemCount() > 0) {
            for (int index = 0; index < favoriteFeaturesAdapter.getItemCount(); index++) {
                if (favoriteFeaturesAdapter.getItems().get(index).getName().equals("Curvy")) {
                    favoriteFeatureNames.add("Big Booty");
                } else {
                    favoriteFeatureNames.add(favoriteFeaturesAdapter.getItems().get(index).getName());
                }
            }
            updateProfile.setFavfeatures(favoriteFeatureNames);
        }

        // Each stored signed id is sent once in the covers list; empty tiles add nothing.
        if (photoSignedIds.values().size() > 0) {
            ArrayList<String> coverIds = new ArrayList<>(photoSignedIds.size());
            for (String signedId : photoSignedIds.values()) {
                coverIds.add(signedId);
            }
            updateProfile.setCovers(coverIds);
        }
        HttpHelper.putNormalBody("v1/profile", new QLEMore<JSONObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(JSONObject data, String msg) {
                super.onSuccess(data, msg);
                DialogManager.dismiss();
                new ImageToast(KNHelpToastActivity.this,
                        getString(R.string.success_save), 1).show();
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                DialogManager.dismiss();
                new ImageToast(KNHelpToastActivity.this,
                        throwable.toString(), 2).show();
            }

            @Override
            protected void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                new ImageToast(KNHelpToastActivity.this, errorMsg, 2).show();
                DialogManager.dismiss();
            }
        }, new Gson().toJson(updateProfile));
    }

    /**
     * Loads the profile and fills the screen from it. It records the snapshots used by
     * confirmExit, creates both tag adapters, settles the gender and sexuality display and ends
     * with initPhotoGrid, so the grid shows the loaded covers.
     */
    @SuppressLint("SetTextI18n")
    private void captureParse() {
        HttpHelper.get("v1/profile", new QLEMore<JSONObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(JSONObject data, String msg) {
                super.onSuccess(data, msg);
                // profile is assigned before any view work; other handlers check it to know
                // whether loading has finished.
                profile = JsonParser.parseObject(data, KEJDescriptionScaleBean.class);
                mTvName.setText(profile.getNick_name());
                if (profile.getCovers().size() > 0) {
                    for (int index = 0; index < profile.getCovers().size(); index++) {
                        // Signed ids are joined without a separator, the same way confirmExit
                        // builds currentCoverIds.
                        originalCoverIds += profile.getCovers().get(index).getSigned_id();
                    }
                }
                // The birthday is read as year-month-day: the first four characters, the part from
                // index 5 up to the last three characters, and the last two. For 1995-07-04 that
                // gives 1995, 7 and 4, shown as July-04-1995, since days below 10 get a leading
                // zero.
                birthYear = Integer.parseInt(profile.getBirthday().substring(0, 4));
                birthMonth = Integer.parseInt(profile.getBirthday().substring(5, profile.getBirthday().length() - 3));
                birthDay = Integer.parseInt(profile.getBirthday().substring(profile.getBirthday().length() - 2));
                if (birthDay >= 10) {
                    mTvBirth.setText(MONTH_NAMES[birthMonth - 1] + "-" + birthDay + "-" + birthYear);
                } else {
                    mTvBirth.setText(MONTH_NAMES[birthMonth - 1] + "-0" + birthDay + "-" + birthYear);
                }
                // Snapshot of the label text, so a birthday edit is detected by comparing label
                // text.
                originalBirthday = mTvBirth.getText().toString();
                featuresAdapter = new FeatureTagAdapter(getApplicationContext(),
                        profile.getGender(), 1);
                favoriteFeaturesAdapter = new FeatureTagAdapter(getApplicationContext(),
                        profile.getSexuality(), 2);
                // FlowLayoutManager wraps tags onto new rows; nested scrolling is turned off so
                // the tag lists do not scroll on their own inside the page.
                FlowLayoutManager featuresLayoutManager = new FlowLayoutManager();
                featuresLayoutManager.setAutoMeasureEnabled(true);
                FlowLayoutManager favoriteFeaturesLayoutManager = new FlowLayoutManager();
                favoriteFeaturesLayoutManager.setAutoMeasureEnabled(true);
                mRvFeatures.setNestedScrollingEnabled(false);
                mRvFeatures.setLayoutManager(featuresLayoutManager);
                mRvFeatures.setAdapter(featuresAdapter);
                mRvFavoriteFeatures.setNestedScrollingEnabled(false);
                mRvFavoriteFeatures.setLayoutManager(favoriteFeaturesLayoutManager);
                mRvFavoriteFeatures.setAdapter(favoriteFeaturesAdapter);
                if (AppSettings.getInstance().isGenderEditable()) {
                    // With gender editing on, the stored preferences take priority; they are
                    // filled from the profile only when either is empty, so a value chosen earlier
                    // is kept.
                    if (TextUtils.isEmpty(PrefsProxy.getStore().getString("configuration_sex", ""))
                            || TextUtils.isEmpty(PrefsProxy.getStore().getString("configuration_sexual", ""))) {
                        if (profile.getGender() != null) {
                            PrefsProxy.getStore().putString("configuration_sex", profile.getGender());
                        }
                        if (profile.getSexuality() != null) {
                            PrefsProxy.getStore().putString("configuration_sexual", profile.getSexuality());
                        }
                    }
                    // Both row listeners below capture these two values as they are at this point.
                    String gender = PrefsProxy.getStore().getString("configuration_sex");
                    String sexual = PrefsProxy.getStore().getString("configuration_sexual");
                    if (!TextUtils.isEmpty(gender)) {
                        if (gender.equals(getString(R.string.female))) {
                            mIvSex.setImageResource(R.drawable.strings_backgroud);
                        } else if (gender.equals(getString(R.string.male))) {
                            mIvSex.setImageResource(R.drawable.android_numbers);
                        } else if (gender.equals(getString(R.string.other))) {
                            mIvSex.setImageResource(R.drawable.failure_country);
                        }
                    }
                    mTvGender.setText(TextFormatUtil.getGenderLabel(gender, 1));
                    if (!TextUtils.isEmpty(sexual)) {
                        if (sexual.equals(getString(R.string.female))) {
                            mIvSexual.setImageResource(R.drawable.strings_backgroud);
                        } else if (sexual.equals(getString(R.string.male))) {
                            mIvSexual.setImageResource(R.drawable.android_numbers);
                        } else if (sexual.equals(getString(R.string.other))) {
                            mIvSexual.setImageResource(R.drawable.failure_country);
                        }
                        mTvSexual.setText(TextFormatUtil.getGenderLabel(sexual, 2));
                    }
                    // Both rows open the same selector with the current pair, and its result
                    // returns with code 108.
                    mEditGenderLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (profile == null) {
                                return;
                            }
                            ARouter.getInstance().build("/register/register_sexselect_activity")
                                    .withString("gender", gender)
                                    .withString("sexual", sexual)
                                    .navigation(KNHelpToastActivity.this, 108);
                        }
                    });
                    mEditLookLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (profile == null) {
                                return;
                            }
                            ARouter.getInstance().build("/register/register_sexselect_activity")
                                    .withString("gender", gender)
                                    .withString("sexual", sexual)
                                    .navigation(KNHelpToastActivity.this, 108);
                        }
                    });
                } else {
                    // With gender editing off, the profile's values overwrite the stored
                    // preferences and no row listeners are set.
                    if (profile.getGender() != null) {
                        PrefsProxy.getStore().putString("configuration_sex", profile.getGender());
                        if (profile.getGender().equals(getString(R.string.female))) {
                            mIvSex.setImageResource(R.drawable.strings_backgroud);
                        } else if (profile.getGender().equals(getString(R.string.male))) {
                            mIvSex.setImageResource(R.drawable.android_numbers);
                        } else if (profile.getGender().equals(getString(R.string.other))) {
                            mIvSex.setImageResource(R.drawable.failure_country);
                        }
                        mTvGender.setText(TextFormatUtil.getGenderLabel(profile.getGender(), 1));
                    }
                    if (profile.getSexuality() != null) {
                        PrefsProxy.getStore().putString("configuration_sexual", profile.getSexuality());
                        if (profile.getSexuality().equals(getString(R.string.female))) {
                            mIvSexual.setImageResource(R.drawable.strings_backgroud);
                        } else if (profile.getSexuality().equals(getString(R.string.male))) {
                            mIvSexual.setImageResource(R.drawable.android_numbers);
                        } else if (profile.getSexuality().equals(getString(R.string.other))) {
                            mIvSexual.setImageResource(R.drawable.failure_country);
                        }
                        mTvSexual.setText(TextFormatUtil.getGenderLabel(profile.getSexuality(), 2));
                    }
                }
                // An empty about-me shows a hint instead of text, so the label text stays empty
                // and still equals the profile value when leaving.
                if (profile.getAbout_me().isEmpty()) {
                    mTvAboutme.setHint(R.string.txt_tip_about);
                } else {
                    mTvAboutme.setText(profile.getAbout_me());
                }
                // The label is the text before the last comma plus a flag for the part after it:
                // "City, Region, US" shows "City, Region" followed by the flag for "US". An address
                // without a comma shows as it is.
                if (!profile.getAddress().isEmpty()) {
                    mTvAddress.setText(CountryFlagUtil.addressWithFlag(KNHelpToastActivity.this, profile.getAddress()));
                    address = profile.getAddress();
                } else {
                    // Undefine marks an unset address; saveProfile and isAddressUnchanged both
                    // test for this exact text.
                    mTvAddress.setText("Undefine");
                }
                // Loaded feature names are joined into the snapshots for change detection; only
                // the favourites also fill favoriteFeatureNames, which the favourites picker
                // receives.
                if (profile.getMyfeatures() != null) {
                    featuresAdapter.appendItems(profile.getMyfeatures());
                    myFeatureTransforms.addAll(profile.getMyfeatures());
                    for (int index = 0; index < profile.getMyfeatures().size(); index++) {
                        originalMyFeatures += profile.getMyfeatures().get(index).getName();
                    }
                }
                if (profile.getFavfeatures() != null) {
                    favoriteFeaturesAdapter.appendItems(profile.getFavfeatures());
                    favoriteFeatureTransforms.addAll(profile.getFavfeatures());
                    for (int index = 0; index < profile.getFavfeatures().size(); index++) {
                        originalFavoriteFeatures += profile.getFavfeatures().get(index).getName();
                        favoriteFeatureNames.add(profile.getFavfeatures().get(index).getName());
                    }
                }
                // Runs last, so the photo grid is set up only after profile has been assigned.
                initPhotoGrid();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                new ImageToast(KNHelpToastActivity.this, throwable.toString(), 1).show();
            }
        });
    }

    /**
     * Counts as unchanged when the label reads Undefine or no address is held; otherwise the
     * current field must equal the profile's address exactly.
     */
    private boolean isAddressUnchanged() {
        if (mTvAddress.getText().toString().equals("Undefine") || address.isEmpty()) {
            return true;
        }
        return address.equals(profile.getAddress());
    }

    /**
     * Empty string when there are no features, otherwise the list as a JSON array for the feature
     * dialog.
     */
    private String myFeaturesJson() {
        return myFeatureTransforms.size() == 0 ? "" : JSON.toJSONString(myFeatureTransforms);
    }

    /**
     * Applies results from the camera and the editor screens. Codes 104 to 108 are accepted only
     * when the result code equals the request code, and each of those branches reads extras from
     * data, so those editors must return data with extras.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results carry code 909 from openCameraPicker and take the same path as gallery
        // picks.
        if (requestCode == 909 && resultCode == Activity.RESULT_OK) {
            ArrayList<LocalMedia> selectedList = PictureSelector.obtainSelectorList(data);
            try {
                applyPickedImages(selectedList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 104 && resultCode == 104) {
            if (data.getExtras().getString("name") != null) {
                mTvName.setText(data.getExtras().getString("name"));
            }
        }
        if (requestCode == 105 && resultCode == 105) {
            if (data.getExtras().getString("about_me") != null) {
                mTvAboutme.setText(data.getExtras().getString("about_me"));
            }
        }
        if (requestCode == 106 && resultCode == 106) {
            if (data.getExtras().getString("birthday") != null) {
                mTvBirth.setText(data.getExtras().getString("birthday"));
                // The label is used as sent, while year, month and day must be numeric strings or
                // parseInt throws NumberFormatException.
                birthYear = Integer.parseInt(data.getExtras().getString("year"));
                birthMonth = Integer.parseInt(data.getExtras().getString("month"));
                birthDay = Integer.parseInt(data.getExtras().getString("day"));
            }
        }
        if (requestCode == 107 && resultCode == 107) {
            // The returned names replace both favourite lists and the adapter contents; each name
            // becomes a new SVCTransform.
            if (data.getExtras().getStringArrayList("favourite") != null) {
                favoriteFeatureNames.clear();
                favoriteFeatureTransforms.clear();
                favoriteFeatureNames = data.getExtras().getStringArrayList("favourite");
                for (int index = 0; index < favoriteFeatureNames.size(); index++) {
                    SVCTransform transform = new SVCTransform();
                    transform.setName(favoriteFeatureNames.get(index));
                    favoriteFeatureTransforms.add(transform);
                }
                favoriteFeaturesAdapter.clearItems();
                favoriteFeaturesAdapter.appendItems(favoriteFeatureTransforms);
            }
        }
        if (requestCode == 108 && resultCode == 108) {
            // Both values are required; they are stored in preferences, and the icons and labels
            // are updated the same way as on load.
            if (data.getExtras().getString("sex") != null && data.getExtras().getString("sexual") != null) {
                String sexValue = data.getExtras().getString("sex");
                String sexualValue = data.getExtras().getString("sexual");
                PrefsProxy.getStore().putString("configuration_sex", sexValue);
                PrefsProxy.getStore().putString("configuration_sexual", sexualValue);
                if (sexValue.equals(getString(R.string.female))) {
                    mIvSex.setImageResource(R.drawable.strings_backgroud);
                } else if (sexValue.equals(getString(R.string.male))) {
                    mIvSex.setImageResource(R.drawable.android_numbers);
                } else if (sexValue.equals(getString(R.string.other))) {
                    mIvSex.setImageResource(R.drawable.failure_country);
                }
                mTvGender.setText(TextFormatUtil.getGenderLabel(sexValue, 1));
                if (sexualValue.equals(getString(R.string.female))) {
                    mIvSexual.setImageResource(R.drawable.strings_backgroud);
                } else if (sexualValue.equals(getString(R.string.male))) {
                    mIvSexual.setImageResource(R.drawable.android_numbers);
                } else if (sexualValue.equals(getString(R.string.other))) {
                    mIvSexual.setImageResource(R.drawable.failure_country);
                }
                mTvSexual.setText(TextFormatUtil.getGenderLabel(sexualValue, 2));
            }
        }
    }

    /**
     * Disposes the last cover check and unregisters from EventBus, pairing with the registration
     * in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The back key goes through confirmExit and is consumed, so back does not close the screen
     * without that check; other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    // Leaves directly when nothing changed, otherwise asks whether to save
    private void confirmExit() {
        // With no loaded profile there is nothing to compare, so the screen just closes.
        if (profile == null) {
            finish();
            return;
        }
        if (isDestroyed()) {
            return;
        }
        // Leaving is blocked while a tile is uploading.
        if (hasUploadingPhoto()) {
            new ImageToast(this, getString(R.string.Pics_are_being_uploaded), 2).show();
            return;
        }
        currentMyFeatures = "";
        if (featuresAdapter != null) {
            for (int index = 0; index < featuresAdapter.getItemCount(); index++) {
                currentMyFeatures += featuresAdapter.getItems().get(index).getName();
            }
        }
        currentFavoriteFeatures = "";
        if (favoriteFeaturesAdapter != null) {
            for (int index = 0; index < favoriteFeaturesAdapter.getItemCount(); index++) {
                currentFavoriteFeatures += favoriteFeaturesAdapter.getItems().get(index).getName();
            }
        }
        // Keys 0 up to the map's size minus one are read in order and joined.
        currentCoverIds = "";
        for (int index = 0; index < photoSignedIds.size(); index++) {
            currentCoverIds += photoSignedIds.get(index);
        }
        // When the profile has no nick name or no about-me text, neither branch runs and the
        // screen stays open. Any difference in the seven checks brings up the dialog: discard
        // finishes, and save runs saveProfile, which finishes on success.
        if (profile != null && profile.getNick_name() != null && profile.getAbout_me() != null) {
            if (mTvName.getText().toString().equals(profile.getNick_name())
                    && isAddressUnchanged()
                    && mTvBirth.getText().toString().equals(originalBirthday)
                    && mTvAboutme.getText().toString().equals(profile.getAbout_me())
                    && originalMyFeatures.equals(currentMyFeatures)
                    && originalFavoriteFeatures.equals(currentFavoriteFeatures)
                    && originalCoverIds.equals(currentCoverIds)) {
                finish();
            } else {
                PQJChild.showTwoButtonDialog(this, false, 1, getString(R.string.save_tip_title), getString(R.string.save_tip_message), getString(R.string.save_tip_discard), getString(R.string.save_tip_save), new PQJChild.YUUSelected() {
                    @Override
                    public void onLeftBack() {
                        finish();
                    }

                    @Override
                    public void onRightBack() {
                        saveProfile();
                    }
                });
            }
        }
    }

    /**
     * Takes a picture path posted on EventBus as the first value of a StringPair and handles it
     * like applyPickedImages: it fills tile currentPhotoIndex, records the path and uploads it. It
     * runs on the main thread because it updates the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pictureEvent(StringPair pair) throws Exception {
        photoAdapter.getItems().get(currentPhotoIndex).setUrl(pair.getFirst());
        photoAdapter.getItems().get(currentPhotoIndex).setSelect(true);
        photoItems.get(currentPhotoIndex).setSelect(true);
        photoItems.get(currentPhotoIndex).setUrl(pair.getFirst());
        photoAdapter.notifyItemChanged(currentPhotoIndex);
        photoUrls.put(currentPhotoIndex, pair.getFirst());
        uploadPhoto(new File(pair.getFirst()), currentPhotoIndex);
    }
}
