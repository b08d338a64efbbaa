package com.galrafen.you.libs.widget;

import app.util2.ImageToast;

/**
 * Shown on the UI thread when no product details come back for the selected plan.
 */
class PQJChild$26$2$1$4 implements Runnable {
    final PQJChild$26$2$1 parent;
PQJChild$26$2$1$4(PQJChild$26$2$1 parent) {
    this.parent = parent;
}
@Override
                        public void run() {
                            new ImageToast(parent.consumer.outer.activity, "No related products found", 2).show();
                        }
}
