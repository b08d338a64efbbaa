/*
 * Inflates aek_usertop and caches its views: inflate builds the tree, the private constructor
 * looks up each id once into a final public field, and getRoot returns the root. The holder mixes
 * plain widgets with two RecyclerViews, a ScrollView and a DigitCountdownView, all found in the
 * same tree.
 */
package o2;

import android.view.LayoutInflater;
import android.view.View;

import com.flipped.gobump.R;

/** View binding of layout aek_usertop (AEKUsertopActivity). */
public class AekUsertopBinding {
    private final View root;
    public final com.norrero.moon.me.widget.DigitCountdownView countdownView;
    public final android.widget.ImageView ivAgreeCheck;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivSavingBadge;
    public final android.widget.LinearLayout llAgreement;
    public final android.widget.LinearLayout llBottom;
    public final android.widget.RelativeLayout rlContent;
    public final androidx.recyclerview.widget.RecyclerView rvBenefits;
    public final androidx.recyclerview.widget.RecyclerView rvProducts;
    public final android.widget.ScrollView scrollView;
    public final android.widget.TextView tvBenefitsTitle;
    public final android.widget.TextView tvBuy;
    public final android.widget.TextView tvDescription;
    public final android.widget.TextView tvOfferLabel;
    public final android.widget.TextView tvOfferTip;
    public final android.widget.TextView tvOriginPrice;
    public final android.widget.TextView tvPaymentAgreement;
    public final android.widget.TextView tvSubscriptionStatus;

    /**
     * Each assignment casts findViewById's generic result to the field's declared type, so an id
     * whose view in the layout has another class throws ClassCastException here, at binding time;
     * a missing id gives null instead.
     */
    private AekUsertopBinding(View root) {
        this.root = root;
        countdownView = root.findViewById(R.id.countdown_view);
        ivAgreeCheck = root.findViewById(R.id.iv_agree_check);
        ivBack = root.findViewById(R.id.iv_back);
        ivSavingBadge = root.findViewById(R.id.iv_saving_badge);
        llAgreement = root.findViewById(R.id.ll_agreement);
        llBottom = root.findViewById(R.id.ll_bottom);
        rlContent = root.findViewById(R.id.rl_content);
        rvBenefits = root.findViewById(R.id.rv_benefits);
        rvProducts = root.findViewById(R.id.rv_products);
        scrollView = root.findViewById(R.id.scroll_view);
        tvBenefitsTitle = root.findViewById(R.id.tv_benefits_title);
        tvBuy = root.findViewById(R.id.tv_buy);
        tvDescription = root.findViewById(R.id.tv_description);
        tvOfferLabel = root.findViewById(R.id.tv_offer_label);
        tvOfferTip = root.findViewById(R.id.tv_offer_tip);
        tvOriginPrice = root.findViewById(R.id.tv_origin_price);
        tvPaymentAgreement = root.findViewById(R.id.tv_payment_agreement);
        tvSubscriptionStatus = root.findViewById(R.id.tv_subscription_status);
    }

    /**
     * Null parent and no attaching: the root is detached, and its views are not measured or laid
     * out until the caller adds it to a window.
     */
    public static AekUsertopBinding inflate(LayoutInflater inflater) {
        return new AekUsertopBinding(inflater.inflate(R.layout.aek_usertop, null, false));
    }

    public View getRoot() {
        return root;
    }
}
