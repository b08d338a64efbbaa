/*
 * Payment-success hook that the clear-icon listener passes to the premium dialog; through
 * parent.outer it triggers the filter refresh, hides both badges and re-enables scrolling on the
 * behavior view.
 */
package com.galrafen.you.libs.widget;

import android.view.View;

class PQJChild$31$1$1 extends PQJChild.FFGTransformationActivity {
    final PQJChild$31$1 parent;
@Override
                    public void onPaySuccess() {
                        parent.outer.filterCallback.onPaySuccessRefresh();
                        parent.outer.lockBadge.setVisibility(View.GONE);
                        parent.outer.promoBadge.setVisibility(View.GONE);
                        parent.outer.behaviorView.setScrollingEnabled(true);
                    }

    PQJChild$31$1$1(PQJChild$31$1 parent) {
        this.parent = parent;
    }
}
