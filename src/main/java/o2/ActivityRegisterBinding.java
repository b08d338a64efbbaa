/*
 * Inflates activity_register and exposes its views: one of the two inflate overloads creates the
 * tree, the private constructor resolves every id once into a final public field, and getRoot
 * returns the root. The holder keeps eleven llFeature rows and fifteen llOtherFeature rows, plus a
 * PhysicsLayout, a back arrow and a next button, all found by id inside the one inflated tree.
 */
package o2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flipped.gobump.R;
import com.norrero.moon.register.widget.PhysicsLayout;

/** View binding of layout activity_register (registration features screen). */
public class ActivityRegisterBinding {
    private final View root;
    public final View viewStatusBar;
    public final ImageView ivBack;
    public final PhysicsLayout physicsLayout;
    public final LinearLayout llFeature1;
    public final LinearLayout llFeature2;
    public final LinearLayout llFeature3;
    public final LinearLayout llFeature4;
    public final LinearLayout llFeature5;
    public final LinearLayout llFeature6;
    public final LinearLayout llFeature7;
    public final LinearLayout llFeature8;
    public final LinearLayout llFeature9;
    public final LinearLayout llFeature10;
    public final LinearLayout llFeature11;
    public final LinearLayout llOtherFeature1;
    public final LinearLayout llOtherFeature2;
    public final LinearLayout llOtherFeature3;
    public final LinearLayout llOtherFeature4;
    public final LinearLayout llOtherFeature5;
    public final LinearLayout llOtherFeature6;
    public final LinearLayout llOtherFeature7;
    public final LinearLayout llOtherFeature8;
    public final LinearLayout llOtherFeature9;
    public final LinearLayout llOtherFeature10;
    public final LinearLayout llOtherFeature11;
    public final LinearLayout llOtherFeature12;
    public final LinearLayout llOtherFeature13;
    public final LinearLayout llOtherFeature14;
    public final LinearLayout llOtherFeature15;
    public final TextView tvNext;

    /**
     * The lookups are independent of one another, and an id absent from the layout leaves its
     * field null. Each numbered field pairs with the id of the same number, e.g. llOtherFeature12
     * with ll_other_feature_12, so adding a row means adding both the field and its lookup.
     */
    private ActivityRegisterBinding(View root) {
        this.root = root;
        viewStatusBar = root.findViewById(R.id.view_status_bar);
        ivBack = root.findViewById(R.id.iv_back);
        physicsLayout = root.findViewById(R.id.physics_layout);
        llFeature1 = root.findViewById(R.id.ll_feature_1);
        llFeature2 = root.findViewById(R.id.ll_feature_2);
        llFeature3 = root.findViewById(R.id.ll_feature_3);
        llFeature4 = root.findViewById(R.id.ll_feature_4);
        llFeature5 = root.findViewById(R.id.ll_feature_5);
        llFeature6 = root.findViewById(R.id.ll_feature_6);
        llFeature7 = root.findViewById(R.id.ll_feature_7);
        llFeature8 = root.findViewById(R.id.ll_feature_8);
        llFeature9 = root.findViewById(R.id.ll_feature_9);
        llFeature10 = root.findViewById(R.id.ll_feature_10);
        llFeature11 = root.findViewById(R.id.ll_feature_11);
        llOtherFeature1 = root.findViewById(R.id.ll_other_feature_1);
        llOtherFeature2 = root.findViewById(R.id.ll_other_feature_2);
        llOtherFeature3 = root.findViewById(R.id.ll_other_feature_3);
        llOtherFeature4 = root.findViewById(R.id.ll_other_feature_4);
        llOtherFeature5 = root.findViewById(R.id.ll_other_feature_5);
        llOtherFeature6 = root.findViewById(R.id.ll_other_feature_6);
        llOtherFeature7 = root.findViewById(R.id.ll_other_feature_7);
        llOtherFeature8 = root.findViewById(R.id.ll_other_feature_8);
        llOtherFeature9 = root.findViewById(R.id.ll_other_feature_9);
        llOtherFeature10 = root.findViewById(R.id.ll_other_feature_10);
        llOtherFeature11 = root.findViewById(R.id.ll_other_feature_11);
        llOtherFeature12 = root.findViewById(R.id.ll_other_feature_12);
        llOtherFeature13 = root.findViewById(R.id.ll_other_feature_13);
        llOtherFeature14 = root.findViewById(R.id.ll_other_feature_14);
        llOtherFeature15 = root.findViewById(R.id.ll_other_feature_15);
        tvNext = root.findViewById(R.id.tv_next);
    }

    /**
     * Shorthand for the three-argument overload with a null parent and no attaching, which gives a
     * detached root.
     */
    public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent and attachToParent true, LayoutInflater returns the parent rather than the
     * inflated layout, so root becomes the parent itself while the lookups still search inside it.
     * With a parent and false, the root gets layout parameters from that parent but stays
     * detached.
     */
    public static ActivityRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ActivityRegisterBinding(inflater.inflate(R.layout.activity_register, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
