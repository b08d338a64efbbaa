/*
 * Starts the Google Play in-app review flow and keeps one push-prompt configuration in
 * preferences. requestInAppReview asks a ReviewManager for a ReviewInfo, and its completion
 * callback launchReview either launches the review or falls back to RatingHelper.Rater.rate.
 * savePushConfig stores a PromptEvent as Gson JSON under "push_need_cm". It compares the new type
 * with the stored one to decide whether to overwrite.
 */
package app.util2;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import com.google.android.gms.tasks.Task;

import gd.PromptEvent;

@Instrumented
public class ReviewHelper {

    /**
     * Runs when the request completes. getResult is read only after isSuccessful, because reading
     * it from a failed Task throws.
     */
    private static void launchReview(ReviewManager manager, Activity activity, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
            // onReviewFlowComplete has an empty body, so the outcome of the review flow is not
            // acted on.
            flow.addOnCompleteListener(result -> onReviewFlowComplete(result));
        } else {
            // 使用RatingHelper作为备选方案
            RatingHelper.Rater.rate(activity);
        }
    }

    public static void savePushConfig(PromptEvent config) {
        // With nothing stored yet, any config is saved, whatever its type.
        if (TextUtils.isEmpty(PrefsProxy.getStore().getString("push_need_cm"))) {
            PrefsProxy.getStore().putObject("push_need_cm",
                    GsonInstrumentation.toJson(new Gson(), config));
            return;
        }

        // Once a value is stored, "normal" always overwrites it, and a null or unrecognised type
        // is not saved.
        if (null != config.getType() && config.getType().equals("normal")) {
            PrefsProxy.getStore().putObject("push_need_cm",
                    GsonInstrumentation.toJson(new Gson(), config));
        } else if (null != config.getType() && config.getType().equals("distribute")) {
            // A "distribute" config replaces the stored one only when the stored type is also
            // "distribute".
            PromptEvent push_need_options = GsonInstrumentation.fromJson(new Gson(),
                    PrefsProxy.getStore().getString("push_need_cm"),
                    PromptEvent.class);
            if (null != push_need_options.getType() &&
                    (push_need_options.getType().equals("distribute") || config.getType().equals("normal"))) {
                PrefsProxy.getStore().putObject("push_need_cm",
                        GsonInstrumentation.toJson(new Gson(), config));
            }
        } else if (null != config.getType() && config.getType().equals("custom")) {
            // A "custom" config replaces only a stored "custom" one. A stored "normal" is
            // therefore replaced only by another "normal".
            PromptEvent push_need_options = GsonInstrumentation.fromJson(new Gson(),
                    PrefsProxy.getStore().getString("push_need_cm"),
                    PromptEvent.class);
            if (null != push_need_options.getType() && push_need_options.getType().equals("custom")) {
                PrefsProxy.getStore().putObject("push_need_cm",
                        GsonInstrumentation.toJson(new Gson(), config));
            }
        }
    }
    

    /**
     * Returns at once; launchReview runs later, when the request completes.
     */
    public static void requestInAppReview(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> launchReview(manager, activity, task));
    }

    private static void onReviewFlowComplete(Task<Void> task) {
    }
}
