/*
 * Binds the premium discount dialog's close button, countdown view, agreement check and row,
 * discount image and price, description and purchase texts to final fields. It also holds one
 * DiscountInfoBean through setBean and getBean. The binding never copies the bean into any view,
 * so the dialog code must fill those texts itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flipped.gobump.R;
import com.galrafen.you.libs.bean.DiscountInfoBean;
import com.galrafen.you.libs.widget.UCYCompleteBusinessView;

/** View binding of layout premium_dialog (PremiumDiscountDialog), with its bean variable. */
public class PremiumDialogBinding {
    private final View root;
    public final ImageView btnClose;
    /**
     * A UCYCompleteBusinessView found by countdown_view; the binding does not start or configure
     * it.
     */
    public final UCYCompleteBusinessView countdownView;
    public final ImageView ivAgreementCheck;
    public final ImageView ivDiscount;
    public final LinearLayout layoutAgreement;
    public final TextView tvDescription;
    public final TextView tvDialogPurchase;
    public final TextView tvOriginPrice;
    public final TextView tvPaymentAgreement;
    public final TextView tvPriceUnit;
    /**
     * Stays null until setBean is called; getBean returns that null.
     */
    private DiscountInfoBean bean;

    /**
     * Each lookup runs once from the inflated root, and any id that premium_dialog lacks leaves
     * its field null.
     */
    private PremiumDialogBinding(View root) {
        this.root = root;
        btnClose = root.findViewById(R.id.btn_close);
        countdownView = root.findViewById(R.id.countdown_view);
        ivAgreementCheck = root.findViewById(R.id.iv_agreement_check);
        ivDiscount = root.findViewById(R.id.iv_discount);
        layoutAgreement = root.findViewById(R.id.layout_agreement);
        tvDescription = root.findViewById(R.id.tv_description);
        tvDialogPurchase = root.findViewById(R.id.tv_dialog_purchase);
        tvOriginPrice = root.findViewById(R.id.tv_origin_price);
        tvPaymentAgreement = root.findViewById(R.id.tv_payment_agreement);
        tvPriceUnit = root.findViewById(R.id.tv_price_unit);
    }

    /**
     * Inflated with no parent, so the root's XML layout_ attributes wait until attachment.
     */
    public static PremiumDialogBinding inflate(LayoutInflater inflater) {
        return new PremiumDialogBinding(inflater.inflate(R.layout.premium_dialog, null, false));
    }

    public View getRoot() {
        return root;
    }

    /**
     * Only stores the reference. No view is refreshed, and a later call replaces the earlier bean.
     */
    public void setBean(DiscountInfoBean bean) {
        this.bean = bean;
    }

    public DiscountInfoBean getBean() {
        return bean;
    }
}
