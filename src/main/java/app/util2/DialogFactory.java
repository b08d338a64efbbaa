package app.util2;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class DialogFactory {
    /**
     * 다이얼로그 생성 및 화면 조정
     *
     * @param showBottomSheet     하단 전체화면 보여주기 여부
     * @param isAdjustResize      키보드 입력 허용 및 키보드 표시 여부
     * @param animationResId      애니메이션 설정
     * @param fullScreen      전체화면 여부
     * @param widthValue   화면 너비 대비 비율
     */
    public static AlertDialog createDialog(Context context, int layoutResId, boolean isCancel, boolean showBottomSheet, boolean isAdjustResize, int animationResId, boolean fullScreen, float widthValue) {
        // Builds and shows the dialog, then sizes it by mode. showBottomSheet wins over
        // fullScreen, and widthValue applies only when neither is set.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(isCancel);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Shown before the window is adjusted and the layout is set, because AlertDialog installs
        // its own content on first show and would replace a layout set earlier.
        alertDialog.show();

        if (showBottomSheet){
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            params.x = 0;
            // Bottom mode spans the full width, sizes the height to the content and dims the rest
            // by 0.8.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = 0.8f;
            alertDialog.onWindowAttributesChanged(params);
        } else if (fullScreen) {
            // 풀스크린 처리 - 상태바가 있어도 전체 화면 처리
            Window window = alertDialog.getWindow();
            // Lets the layout extend under the status bar, which is drawn transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.8f;

            alertDialog.onWindowAttributesChanged(params);
        } else {
            Window window = alertDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();

            // 너비 조정
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // widthValue is a fraction of the screen width, so 1080 px × 0.85 gives 918 px.
            params.width = (int) (metrics.widthPixels * widthValue);

            // 높이 자동
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // 가운데 배치
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.8f;

            alertDialog.onWindowAttributesChanged(params);
        }
        // Replaces the dialog's content with the given layout.
        alertDialog.getWindow().setContentView(layoutResId);
        if (animationResId != 0){
            alertDialog.getWindow().setWindowAnimations(animationResId);
        }
        if (isAdjustResize) {
            // AlertDialog can block the soft keyboard for custom content. Clearing these flags
            // lets fields in the layout take input, and the keyboard is then requested visible.
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return alertDialog;
    }

    /**
     * 다이얼로그 생성 및 화면 조정
     */
    public static AlertDialog createDialog(Context context, int layoutResId, boolean isCancel) {
        // Defaults: centred, 0.85 of the screen width, no keyboard and no animation.
        return createDialog(context, layoutResId, isCancel, false);
    }

    /**
     * 다이얼로그 생성 및 화면 조정
     *
     * @param showBottomSheet    화면 하단에 보이게 할지 설정
     */
    public static AlertDialog createDialog(Context context, int layoutResId, boolean isCancel, boolean showBottomSheet) {
        return createDialog(context, layoutResId, isCancel, showBottomSheet, false);
    }

    /**
     * 다이얼로그 생성 및 화면 조정
     *
     * @param showBottomSheet     하단 전체화면 보여주기 여부
     * @param isAdjustResize      키보드 입력 허용 및 키보드 표시 여부
     */
    public static AlertDialog createDialog(Context context, int layoutResId, boolean isCancel, boolean showBottomSheet, boolean isAdjustResize) {
        return createDialog(context, layoutResId, isCancel, showBottomSheet, isAdjustResize, 0);
    }

    /**
     * 다이얼로그 생성 및 화면 조정
     *
     * @param showBottomSheet     하단 전체화면 보여주기 여부
     * @param isAdjustResize      키보드 입력 허용 및 키보드 표시 여부
     * @param animationResId      애니메이션 설정
     */
    public static AlertDialog createDialog(Context context, int layoutResId, boolean isCancel, boolean showBottomSheet, boolean isAdjustResize, int animationResId) {
        return createDialog(context, layoutResId, isCancel, showBottomSheet, isAdjustResize, animationResId, false);
    }

    /**
     * 다이얼로그 생성 및 화면 조정
     *
     * @param showBottomSheet 하단 전체화면 보여주기 여부
     * @param isAdjustResize 키보드 입력 허용 및 키보드 표시 여부
     * @param animationResId 애니메이션 설정
     * @param fullScreen 전체화면 여부
     */
    public static AlertDialog createDialog(Context context, int layoutResId, boolean isCancel, boolean showBottomSheet, boolean isAdjustResize, int animationResId, boolean fullScreen) {
        // The default width is 0.85 of the screen.
        return createDialog(context, layoutResId, isCancel, showBottomSheet, isAdjustResize, animationResId, fullScreen, 0.85f);
    }
}
