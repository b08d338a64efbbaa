/*
 * Applies the filter dialog's callbacks to the MatchFragment reached through this$1.this$0.
 * Submitting a filter stores the age and distance bounds and the feature string on the fragment,
 * empties the card stack and starts a filtered load. A payment callback lifts both swipe blocks
 * and reloads the unfiltered stack. The remaining callbacks only log analytics events.
 */
package app.chat.panel;

import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.widget.PQJChild;

import app.util2.EventTracker;

class FilterListener extends PQJChild.VWXThroughHorizontal {
    /**
     * Link to the profile callback that built the dialog; every fragment access goes through its
     * this$0 field.
     */
    final ProfileCallback this$1;

    @Override
    public void onFilterCancelled() {
        EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "notice_show", "notice_scene", "filter", "notice_source", this.this$1.this$0.getResources().getString(org.libpag.R.string.app_name) + " nerby授权通知", "notice_type", "在线Push");
    }

    @Override
    public void onFilterSubmitted(int minAge, int maxAge, int maxDistance, String features) {
        if (this.this$1.this$0.loadingView != null) {
            this.this$1.this$0.loadingView.play();
        }

        this.this$1.this$0.findLinearLayout(R.id.ll_right).setVisibility(8);
        // The fields are written before loadFiltered runs because later prefetches from
        // loadDiscover read minAge, maxAge, maxDistance and features while filterActive is true,
        // so each page asks for the same filter.
        this.this$1.this$0.filterActive = true;
        this.this$1.this$0.minAge = minAge;
        this.this$1.this$0.maxAge = maxAge;
        this.this$1.this$0.maxDistance = maxDistance;
        this.this$1.this$0.noDataLayout.setVisibility(8);
        this.this$1.this$0.findImageButton(R.id.out_swipe_left).setVisibility(8);
        this.this$1.this$0.findImageButton(R.id.out_swipe_right).setVisibility(8);
        this.this$1.this$0.findImageView(R.id.iv_flash_chat_btn).setVisibility(8);
        // The adapter is cleared and the stack reset to position 0 before the request, so cards
        // from the previous query do not mix with the filtered results appended on success.
        this.this$1.this$0.cardAdapter.clearItems();
        this.this$1.this$0.swipeView.resetCards(0);
        this.this$1.this$0.findFrameLayout(R.id.fl_loading_layout).setVisibility(0);
        this.this$1.this$0.features = features;
        this.this$1.this$0.loadFiltered(minAge, maxAge, maxDistance, features);
    }

    @Override
    public void onFilterReset() {
        EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_filter_detail_close");
    }

    @Override
    public void onFilterLocked() {
        EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_filter_detail_type_reset");
    }

    @Override
    public void onFilterSaved(int minAge, int maxAge, int maxDistance, String features) {
        EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_filter_detail_complete", "filter_type_distance", "" + maxDistance, "filter_type_feature", features, "filter_type_max_age", "" + maxAge, "filter_type_min_age", "" + minAge);
    }

    @Override
    public void onFilterClicked() {
        EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_filter_detail_reset");
    }

    @Override
    public void onPaySuccessRefresh() {
        // Marks the switch to VIP as handled, so MatchFragment.checkVip does not run the same
        // reset again on the next resume.
        this.this$1.this$0.vipChecked = true;
        this.this$1.this$0.swipeView.setNoSwipeOutLeftTag(false);
        this.this$1.this$0.swipeView.setNoSwipeOutRightTag(false);
        this.this$1.this$0.loadPrivilegesState(false);
        this.this$1.this$0.resetAndLoad();
    }

    FilterListener(ProfileCallback this$1) {
        this.this$1 = this$1;
    }
}
