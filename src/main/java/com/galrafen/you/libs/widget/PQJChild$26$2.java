package com.galrafen.you.libs.widget;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import df.o_2;

import app.util2.DialogManager;
import util.ScreenUtils;

import se.f_2;

import res.AnimIds;

/**
 * Runs on purchase button clicks. The checkbox must be checked first; otherwise the layout shakes
 * and no query is made.
 */
class PQJChild$26$2 implements f_2<o_2> {
    final PQJChild$26 outer;
@Override
    public void accept(o_2 unitResult) throws Throwable {
    if (!outer.toggleState[0]) {
        Animation animation = AnimationUtils.loadAnimation(outer.activity, AnimIds.shake);
        outer.animatedLayout.startAnimation(animation);
        return;
    }

    if (ScreenUtils.isActivityAlive(outer.activity)) {
        DialogManager.showLoadingDialog(outer.activity);
    }

    // Queries the "subs" product of the plan selected at this moment.
    outer.billingHelper.queryProductDetails(new PQJChild$26$2$1(this), "subs", outer.adapterHolder[0].getSelectedItem().getProduct_id());
}

    PQJChild$26$2(PQJChild$26 outer) {
        this.outer = outer;
    }
}
