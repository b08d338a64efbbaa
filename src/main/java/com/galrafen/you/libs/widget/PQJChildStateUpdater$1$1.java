/*
 * Payment-success hook for the premium dialog opened by PQJChildStateUpdater$1; through
 * parent.outer it refreshes via the filter listener, hides the extra icon and indicator views and
 * re-enables scrolling on the behavior view.
 */
package com.galrafen.you.libs.widget;

import android.view.View;

class PQJChildStateUpdater$1$1 extends PQJChild.FFGTransformationActivity {
    final PQJChildStateUpdater$1 parent;
    @Override
                    public void onPaySuccess() {
                        parent.outer.filterListener.onPaySuccessRefresh();
                        parent.outer.extraIconView.setVisibility(View.GONE);
                        parent.outer.indicatorView.setVisibility(View.GONE);
                        parent.outer.behaviorView.setScrollingEnabled(true);
                    }

    PQJChildStateUpdater$1$1(PQJChildStateUpdater$1 parent) {
        this.parent = parent;
    }
}
