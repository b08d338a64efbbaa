/*
 * Handles the response of the profile request from MatchFragment.loadMe. It saves the profile,
 * copies the sexuality onto the fragment, and on the first response builds the filter tag lists
 * and binds the filter button. It then loads the top avatar and lifts both swipe blocks for VIP
 * users.
 */
package app.chat.panel;

import core.AppSettings;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.PQJChild;

import app.util2.EventTracker;
import app.util2.ImageLoader;

class ProfileCallback extends QLEMore<JSONObject> {
    final MatchFragment this$0;

    ProfileCallback(MatchFragment this$0) {
        this.this$0 = this$0;
    }

    private void showFilterDialog(View view) {
        EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_filter");
        // The dialog is built once with the tag lists as they are at that moment; later clicks
        // only show it again.
        if (this.this$0.filterDialog == null) {
            this.this$0.filterDialog = PQJChild.showFilterDialog(this.this$0.getActivity(), this.this$0.featureTags, this.this$0.bodyTags, new FilterListener(this));
        } else {
            this.this$0.filterDialog.show();
        }

        EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "filter_detail_show");
    }

    @Override
    protected void onSuccess(JSONObject response, String msg) {
        super.onSuccess(response, msg);
        AppSettings.getInstance().saveProfile(response);
        this.this$0.sexuality = response.getString("sexuality");
        // featureTags starts empty and initTags fills it, so this block runs once per fragment; a
        // changed sexuality in a later response does not rebuild the tags.
        if (this.this$0.featureTags != null && this.this$0.featureTags.size() == 0) {
            this.this$0.initTags();
            this.this$0.filterButton.setOnClickListener((view)->{
                showFilterDialog(view);
            });
        }

        ImageLoader.loadImage(this.this$0.findImageView(R.id.si_match_top_avatar), response.getJSONObject("avatar").getString("url"));
        if (AppSettings.getInstance().isVip()) {
            this.this$0.swipeView.setNoSwipeOutRightTag(false);
            this.this$0.swipeView.setNoSwipeOutLeftTag(false);
        }

    }
}
