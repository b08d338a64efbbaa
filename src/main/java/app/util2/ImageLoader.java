/*
 * Wraps Glide loads for image views and plain views. Each loader first checks through
 * isActivityAlive that the view's context is not a destroyed Activity, then builds request options
 * from its flags and starts a load, with URLs wrapped in UrlModel. A blank URL either shows the
 * placeholder or clears the image or background. When the target is not an ImageView, an anonymous
 * CustomTarget sets the loaded drawable as its background. The short overloads pass fixed flag
 * values to the full versions, and the class also maps a gender and feature name to a drawable id
 * and pauses or resumes a context's requests.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.flipped.gobump.R;

import image.CropTransform;
import image.UrlModel;
import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Glide 도우미 클래스
 */
public class ImageLoader {

    /**
     * 기본 이미지 로드
     * @param context Context
     * @param imageView ImageView
     * @param imageUrl 이미지 URL
     * @param placeholder 기본 이미지
     * @param errorImage 에러 이미지
     * @param resize 이미지 리사이즈
     */
    public static void loadImage(Context context, final ImageView imageView, final String imageUrl, int placeholder, int errorImage, boolean isWriteDisk, int resize) {
        // Returns without touching the view if its context is a destroyed Activity; any other
        // context passes.
        if (!isActivityAlive(imageView.getContext())) {
            return;
        }
        // A URL that is null, empty or only whitespace skips Glide and sets the placeholder
        // resource directly, so a placeholder of 0 clears the image.
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl.trim())) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            // Here isWriteDisk only turns on center cropping; no disk cache strategy is set.
            if (isWriteDisk) {
                options.centerCrop();
            }
            // An id of 0 means none, so the placeholder and error drawables are set only for
            // nonzero ids.
            if (placeholder != 0) {
                options.placeholder(placeholder);
            }
            if (errorImage != 0) {
                options.error(errorImage);
            }
            // A positive resize requests a square of that many pixels, for example 200 gives
            // 200x200; zero or negative leaves sizing to Glide and the view.
            if (resize > 0) {
                options.override(resize, resize);
            }
            // The request is started with the passed context, while the liveness check used the
            // view's context; a null passed context leaves the view unchanged.
            if (context != null){
                Glide.with(context)
                        .load(new UrlModel(imageUrl))
                        .apply(options)
                        .dontAnimate()
                        .into(imageView);
            }
        } else {
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * 로컬 이미지 로드
     * @param imageView ImageView
     * @param resourceId 이미지 리소스 ID
     */
    public static void loadResourceImage(ImageView imageView, int resourceId) {
        if (!isActivityAlive(imageView.getContext())) {
            return;
        }
        // Loads the drawable resource with no placeholder, error drawable or resize.
        if (imageView.getContext() != null){
            Glide.with(imageView.getContext())
                    .load(resourceId)
                    .dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * 로컬 이미지 로드
     * @param imageView ImageView
     * @param resourceId 이미지 리소스 ID
     * @param width 이미지 너비
     * @param height 이미지 높이
     */
    public static void loadResourceImageSized(ImageView imageView, int resourceId, int width, int height) {
        if (!isActivityAlive(imageView.getContext())) {
            return;
        }

        // Always center-crops and overrides to width by height, with no check on either value.
        BaseRequestOptions<RequestOptions> options = new RequestOptions();

        options.centerCrop();
        options.override(width, height);
        if (imageView.getContext() != null){
            Glide.with(imageView.getContext())
                    .load(resourceId)
                    .apply(options)
                    .dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * 컨텍스트가 종료된 액티비티가 아닌지 확인
     */
    private static boolean isActivityAlive(Context context) {
        // Only an Activity context is tested; a null or non-Activity context such as the
        // application context counts as alive, so the caller goes on.
        if (context != null && context instanceof Activity) {
            return !((Activity) context).isDestroyed();
        }

        if (context != null && context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return true;
    }

    /**
     * Priority를 명시적으로 적용하여 이미지 로드
     */
    public static void loadImageWithPriority(ImageView imageView, String imageUrl, int width, int height, Priority priority) {
        if (!isActivityAlive(imageView.getContext())) {
            return;
        }

        // Unlike loadImage, an empty URL returns without changing the view, and a whitespace-only
        // URL is not treated as empty.
        if (TextUtils.isEmpty(imageUrl)) return;

        // 1. RequestOptions 설정
        RequestOptions options = new RequestOptions()
                .error(R.drawable.image_error)

                //  Priority 설정
                .priority(priority);

        // 2. Glide Request 생성
        RequestBuilder<Drawable> requestBuilder;

        // With both dimensions nonzero, the main request is resized to width by height, while the
        // thumbnail request loads the same URL without that override.
        if (width != 0 && height != 0) {
            // 리사이징이 있는 경우
            if (imageView.getContext() != null){
                requestBuilder = Glide.with(imageView.getContext())
                        .load(new UrlModel(imageUrl))
                        .thumbnail(Glide.with(imageView.getContext()).load(new UrlModel(imageUrl)))
                        .apply(options);
                requestBuilder.dontAnimate().override(width, height).into(imageView);
            }
        } else {
            // 너비나 높이가 0인 경우
            if (imageView.getContext() != null){
                // Reached when either dimension is zero; the same chain is built with override
                // taking the given width and height as they are.
                requestBuilder = Glide.with(imageView.getContext())
                        .load(new UrlModel(imageUrl))
                        .thumbnail(Glide.with(imageView.getContext()).load(new UrlModel(imageUrl)))
                        .override(width, height);
                RequestBuilder<Drawable> fullrequestBuilder = requestBuilder.apply(options);
                ((RequestBuilder) fullrequestBuilder.dontAnimate()).into(imageView);
            }

        }
    }

    /**
     * 기본 이미지 로드
     * @param imageView ImageView
     * @param imageUrl 이미지 URL
     * @param placeholder 기본 이미지
     * @param errorImage 에러 이미지
     * @param resize 이미지 리사이즈
     */
    public static void loadImageWithTimeout(ImageView imageView, String imageUrl,
                                            int placeholder, int errorImage,
                                            boolean isWriteDisk, int resize) {
        if (!isActivityAlive(imageView.getContext())) {
            return;
        }

        // A blank or whitespace-only URL shows the placeholder and stops, as in loadImage.
        if (imageUrl == null || TextUtils.isEmpty(imageUrl.trim())) {
            imageView.setImageResource(placeholder);
            return;
        }

        // 1. RequestOptions 설정
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // As in loadImage, this flag only selects center cropping.
        if (isWriteDisk) {
            options.centerCrop();
        }
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (errorImage != 0) {
            options.error(errorImage);
        }
        if (resize > 0) {
            options.override(resize, resize);
        }

        // Glide's timeout option is in milliseconds, so the request is given 15 seconds; the error
        // drawable, if set, is what shows on failure.
        if (imageView.getContext() != null){
            ((RequestBuilder) Glide.with(imageView.getContext())
                    .load(new UrlModel(imageUrl))
                    .apply(options).timeout(15000).dontAnimate())
                    .into(imageView);

        }

    }

    /**
     * 블러 처리된 리소스 이미지 로드
     *
     * @param view          View
     * @param resourceId    리소스 ID
     * @param applyCrop     블러 적용 여부
     */
    public static void loadBlurredResource(View view, int resourceId, boolean applyCrop) {
        if (!isActivityAlive(view.getContext())) {
            return;
        }

        // Resource loads here get no placeholder or error drawable.
        RequestBuilder<Drawable> requestBuilder = Glide.with(view.getContext())
                .load(resourceId)
                .dontAnimate();

        // The applyCrop flag adds a blur, not a crop: BlurTransformation(25, 3) is radius 25 with
        // sampling 3, the largest radius used in this class.
        if (applyCrop) {
            requestBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)));
        }
        // An ImageView gets the drawable as its image; any other view gets it as background
        // through a CustomTarget built without dimensions, which Glide loads at original size.
        if (view instanceof ImageView) {
           requestBuilder.into((ImageView)view);
        } else {
            requestBuilder.into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
    }

    /**
     * 블러 처리된 URL 이미지 로드
     *
     * @param view          View
     * @param imageUrl      이미지 URL
     * @param applyCrop     블러 적용 여부
     */
    public static void loadBlurredUrl(final View view, String imageUrl, boolean applyCrop ) {
        if (!isActivityAlive(view.getContext())) {
            return;
        }

        // A blank URL clears the image or background to resource 0 instead of showing a
        // placeholder.
        if (imageUrl == null || TextUtils.isEmpty(imageUrl.trim())) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(0);
            } else {
                view.setBackgroundResource(0);
            }
            return;
        }


        // The placeholder color shows while loading and again if the load fails.
        RequestBuilder<Drawable> requestBuilder = Glide.with(view.getContext())
                .load(new UrlModel(imageUrl))
                .placeholder(R.color.placeholder)
                .error(R.color.placeholder)

                .dontAnimate();
        if (applyCrop) {
            // Radius 5 with sampling 8, meaning the image is scaled down by 8 before blurring.
            requestBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(5, 8)));
        }
        if (view instanceof ImageView) {
            ((RequestBuilder)requestBuilder).into((ImageView)view);
        } else {
            requestBuilder.into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
    }

    /** Another name callers use for loadBlurredUrl(View, String, boolean). */
    public static void loadImageWithBlur(View view, String imageUrl, boolean applyBlur) {
        loadBlurredUrl(view, imageUrl, applyBlur);
    }

    /**
     * 리소스 이미지 크롭하여 로드
     *
     * @param imageView     ImageView
     * @param resourceId    리소스 ID
     * @param cropWidth     크롭 너비
     * @param cropHeight    크롭 높이
     * @param offsetX       X 오프셋
     * @param offsetY       Y 오프셋
     */
    public static void loadCroppedResource(ImageView imageView, int resourceId,
                                           int cropWidth, int cropHeight, int offsetX, int offsetY) {
        if (!isActivityAlive(imageView.getContext())) {
            return;
        }
        if (imageView.getContext() != null){
            // CropTransform receives the crop size and offsets exactly as passed, applied after
            // Glide decodes the resource.
            Glide.with(imageView.getContext())
                    .load(resourceId)
                    .dontAnimate()
                    .transform(new CropTransform(cropWidth, cropHeight, offsetX, offsetY))
                    .into(imageView);
        }
    }

    /**
     * URL 이미지 리사이징하여 로드
     *
     * @param view          View
     * @param imageUrl      이미지 URL
     * @param writeDisk     블러 적용 여부
     * @param resize        리사이즈 크기 (정사각형)
     */
    public static void loadUrlSized(View view, String imageUrl, boolean writeDisk, int resize) {
        if (!isActivityAlive(view.getContext())) { return; }

        // 1. URL 체크
        boolean isValidUrl = imageUrl != null && !TextUtils.isEmpty(imageUrl.trim());
        // Same blank-URL handling as loadBlurredUrl, but real loads here have no placeholder or
        // error color.
        if (!isValidUrl) {
            if (view instanceof ImageView) ((ImageView) view).setImageResource(0);
            else view.setBackgroundResource(0);
            return;
        }

        // Always a square override of resize pixels, and DiskCacheStrategy.ALL keeps both the
        // fetched data and the resized result on disk.
        RequestBuilder<Drawable> requestBuilder = Glide.with(view.getContext())
                .load(new UrlModel(imageUrl))
                .override(resize,resize)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();

        // The writeDisk flag adds a light blur of radius 3 and sampling 3; disk caching is ALL
        // whether or not it is set.
        if (writeDisk) {
            requestBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(3, 3)));
        }

        if (view instanceof ImageView) {
            requestBuilder
                    .into((ImageView) view);
        }
        else {
            // 2. View (범용) 처리
            requestBuilder
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            view.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }
    }

    /**
     * 둥근 모서리 적용된 리소스 이미지 로드
     *
     * @param imageView     ImageView
     * @param resourceId    리소스 ID
     * @param radius        모서리 반경
     */
    public static void loadRoundedResource(ImageView imageView, int resourceId, int radius) {
        if (!isActivityAlive(imageView.getContext())) {
            return;
        }

        RequestOptions options = new RequestOptions();
        // The options become a bitmap transform with RoundedCorners, whose radius is in pixels.
        options = RequestOptions.bitmapTransform(new RoundedCorners(radius));

        if (imageView.getContext() != null){
            Glide.with(imageView.getContext())
                    .load(resourceId)
                    .dontAnimate()
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * 작은 블러 처리된 URL 이미지 로드
     *
     * @param view          View
     * @param imageUrl      이미지 URL
     * @param applyCrop     블러 적용 여부
     */
    public static void loadBlurredUrlSmall(final View view, String imageUrl, boolean applyCrop ) {
        if (!isActivityAlive(view.getContext()) ) {
            return;
        }

        // Blank URLs clear the image or background to resource 0, as in loadBlurredUrl.
        if (imageUrl == null || TextUtils.isEmpty(imageUrl.trim())) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(0);
            } else {
                view.setBackgroundResource(0);
            }
            return;
        }

            RequestBuilder<Drawable> requestBuilder = Glide.with(view.getContext())
                    .load(new UrlModel(imageUrl))
                    .placeholder(R.color.placeholder)
                    .error(R.color.placeholder)
                    .dontAnimate();
            if (applyCrop) {
                // Sampling 10 scales down more than loadBlurredUrl's 8 at the same radius, so the
                // blur runs on a smaller bitmap.
                requestBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(5, 10)));
            }
            if (view instanceof ImageView) {
                ((RequestBuilder)requestBuilder).into((ImageView)view);
            } else {
                requestBuilder.into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        view.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
            }
    }

    /**
     * 기본 이미지 로딩 위임 메서드
     */
    public static void loadImage(ImageView imageView, String imageUrl) {
        // Defaults: no placeholder or error drawable, center crop on, no resize, through the
        // 15-second timeout load.
        loadImageWithTimeout(imageView, imageUrl, 0, 0, true, 0);
    }

    /**
     * 기본 이미지 로딩 위임 메서드
     */
    public static void loadImage(ImageView imageView, String imageUrl, boolean isWriteDisk) {
        // Same defaults, with the caller choosing whether to center-crop.
        loadImageWithTimeout(imageView, imageUrl, 0, 0, isWriteDisk, 0);
    }

    /**
     * URL 이미지 로딩 위임 메서드
     */
    public static void loadBlurredUrl(View imageView, String imageUrl) {
        // Blur is always applied.
        loadBlurredUrl(imageView, imageUrl, true);
    }

    /**
     * URL 이미지 로딩 위임 메서드
     */
    public static void loadUrlSized(View imageView, String imageUrl, int resize) {
        // Passes true, so the light blur is applied on top of the resize.
        loadUrlSized(imageView, imageUrl, true, resize);
    }

    /**
     * URL 이미지 로딩 위임 메서드
     */
    public static void loadBlurredUrlSmall(View imageView, String imageUrl) {
        // Blur is always applied, with sampling 10.
        loadBlurredUrlSmall(imageView, imageUrl, true);
    }

    public static void loadGif(Context context, String url, RequestOptions options){
        // Does nothing for a destroyed Activity or an empty URL.
        if (!isActivityAlive(context) || TextUtils.isEmpty(url)) return;

        // preload fetches the GIF into Glide's caches without any target, so a later load of the
        // same URL with the same options can be served from cache.
        Glide.with(context)
                .asGif()
                .load(new UrlModel(url))
                .apply(options)
                .preload();
    }

    /**
     * Gender is matched ignoring case; any other value, including an empty string, uses the third
     * table. Feature names must match exactly, case included, and an unknown name falls through to
     * 0, as does a null gender.
     */
    public static int getFeatureResId(String gender, String feature) {
        if (gender == null) return 0;

        if (gender.equalsIgnoreCase("male")) {
            switch (feature) {
                case "V Lines": return R.drawable.male_v_lines;
                case "Full Beard": return R.drawable.male_full_beard;
                case "Freckles": return R.drawable.male_freckles;
                case "Dimples": return R.drawable.male_dimples;
                case "Hairy": return R.drawable.male_hairy;
                case "Broad Shoulders": return R.drawable.male_broad_shoulders;
                case "Canine Tooth": return R.drawable.male_canine_tooth;
                case "Bald": return R.drawable.male_bald;
                case "Green Eyes": return R.drawable.male_green_eyes;
                case "Plus Sized": return R.drawable.male_plus_sized;
                case "Tattoo": return R.drawable.male_tattoo;
            }
        } else if (gender.equalsIgnoreCase("female")) {
            switch (feature) {
                case "Freckles": return R.drawable.female_freckles;
                case "Dimples": return R.drawable.female_dimples;
                case "Curvy": return R.drawable.female_curvy;
                case "Canine Tooth": return R.drawable.female_canine_tooth;
                case "Bald": return R.drawable.female_bald;
                case "Green Eyes": return R.drawable.female_green_eyes;
                case "Plus Sized": return R.drawable.female_plus_sized;
                case "Long Legs": return R.drawable.female_long_legs;
                case "Long Lashes": return R.drawable.female_long_lashes;
                // The female table and the third table both return the same big_booty drawable.
                case "Big Booty": return R.drawable.big_booty;
                case "Full Lip": return R.drawable.female_full_lip;
                case "Tattoo": return R.drawable.female_tattoo;
            }
        } else {
            switch (feature) {
                case "Freckles": return R.drawable.other_freckles;
                case "Dimples": return R.drawable.other_dimples;
                case "V Lines": return R.drawable.other_v_lines;
                case "Curvy": return R.drawable.other_curvy;
                case "Hairy": return R.drawable.other_hairy;
                case "Broad Shoulders": return R.drawable.other_broad_shoulders;
                case "Canine Tooth": return R.drawable.other_canine_tooth;
                case "Bald": return R.drawable.other_bald;
                case "Green Eyes": return R.drawable.other_green_eyes;
                case "Plus Sized": return R.drawable.other_plus_sized;
                case "Long Legs": return R.drawable.other_long_legs;
                case "Long Lashes": return R.drawable.other_long_lashes;
                case "Big Booty": return R.drawable.big_booty;
                case "Full Lip": return R.drawable.other_full_lip;
                case "Full Beard": return R.drawable.other_full_beard;
                case "Tattoo": return R.drawable.other_tattoo;
            }
        }
        return 0;
    }

    /**
     * Each of these calls asks Glide for the request manager of the given context and reads or
     * changes its paused state.
     */
    public static boolean isLoadingPaused(Context context) {
        return Glide.with(context).isPaused();
    }

    public static void pauseLoading(Context context) {
        // Requests of this context stay paused until resumeLoading is called with the same
        // context.
        Glide.with(context).pauseRequests();
    }

    public static void resumeLoading(Context context) {
        Glide.with(context).resumeRequests();
    }
}
