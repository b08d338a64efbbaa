package com.galrafen.you.libs.widget;

import android.view.View;

/**
 * Same pay-success handling as the filter path: refresh the caller, hide both badges and enable
 * scrolling.
 */
class PQJChildStateUpdater$1$1 extends PQJChild.FFGTransformationActivity {
    final PQJChildStateUpdater$1 parent;
    @Override
                    public void onPaySuccess() {
                        parent.outer.filterCallback.onPaySuccessRefresh();
                        parent.outer.lockBadge.setVisibility(View.GONE);
                        parent.outer.promoBadge.setVisibility(View.GONE);
                        parent.outer.behaviorView.setScrollingEnabled(true);
                    }

    PQJChildStateUpdater$1$1(PQJChildStateUpdater$1 parent) {
        this.parent = parent;
    }
}
