/*
 * Binds the single_dialog discount layout's countdown view, agreement check and row, close and
 * discount images, and its description, purchase, price and unit texts to final fields. It also
 * holds one DiscountInfoBean. setBean only stores the bean; nothing here writes its values into
 * the views.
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

/** View binding of layout single_dialog (the discount dialog of RSSingle), with its bean variable. */
public class SingleDialogBinding {
    private final View root;
    /**
     * A UCYCompleteBusinessView looked up by countdown_view; this class neither starts nor stops
     * it.
     */
    public final UCYCompleteBusinessView countdownView;
    public final ImageView ivAgreementCheck;
    public final ImageView ivClose;
    public final ImageView ivDiscount;
    public final LinearLayout llAgreement;
    public final TextView tvDescription;
    public final TextView tvDialogPurchase;
    public final TextView tvOriginPrice;
    public final TextView tvPaymentAgreement;
    public final TextView tvUnit;
    /**
     * Null until setBean is first called.
     */
    private DiscountInfoBean bean;

    /**
     * Each view is found once; an id missing from single_dialog leaves its field null.
     */
    private SingleDialogBinding(View root) {
        this.root = root;
        countdownView = root.findViewById(R.id.countdown_view);
        ivAgreementCheck = root.findViewById(R.id.iv_agreement_check);
        ivClose = root.findViewById(R.id.iv_close);
        ivDiscount = root.findViewById(R.id.iv_discount);
        llAgreement = root.findViewById(R.id.ll_agreement);
        tvDescription = root.findViewById(R.id.tv_description);
        tvDialogPurchase = root.findViewById(R.id.tv_dialog_purchase);
        tvOriginPrice = root.findViewById(R.id.tv_origin_price);
        tvPaymentAgreement = root.findViewById(R.id.tv_payment_agreement);
        tvUnit = root.findViewById(R.id.tv_unit);
    }

    /**
     * No parent and not attached, so the root's XML layout_ parameters are not applied here.
     */
    public static SingleDialogBinding inflate(LayoutInflater inflater) {
        return new SingleDialogBinding(inflater.inflate(R.layout.single_dialog, null, false));
    }

    public View getRoot() {
        return root;
    }

    /**
     * Stores the reference only, and the views keep their current text.
     */
    public void setBean(DiscountInfoBean bean) {
        this.bean = bean;
    }

    public DiscountInfoBean getBean() {
        return bean;
    }
}
