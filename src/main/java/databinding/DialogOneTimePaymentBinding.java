/*
 * Binds the one-time payment dialog's views to final fields: the header background and images,
 * close button, icon, title and description, a premium block with its animation and hint, the
 * product list, the confirm text and two bottom buttons. The constructor is private, so inflate is
 * the way in; getRoot() is the dialog's content view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.flipped.gobump.R;
import org.libpag.PAGView;

/** View binding of layout dialog_one_time_payment (OneTimePaymentDialog). */
public class DialogOneTimePaymentBinding {
    private final View root;
    public final View viewHeaderBg;
    public final ImageView ivHeader;
    public final ImageView ivClose;
    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final TextView tvDesc;
    public final LinearLayout layoutPremium;
    /**
     * pagPremium is a libpag PAGView inside the premium block; nothing here loads or plays a file.
     */
    public final PAGView pagPremium;
    public final LinearLayout llPremium;
    public final TextView tvPremiumHint;
    /**
     * Only the RecyclerView is found here. No adapter or layout manager is set, and a RecyclerView
     * draws no items until a caller supplies both.
     */
    public final RecyclerView rvProducts;
    public final TextView tvConfirm;
    public final TextView btnLeft;
    public final TextView btnRight;

    /**
     * All fourteen lookups start from the same inflated root, once each; an id that
     * dialog_one_time_payment lacks leaves its field null.
     */
    private DialogOneTimePaymentBinding(View root) {
        this.root = root;
        viewHeaderBg = root.findViewById(R.id.view_header_bg);
        ivHeader = root.findViewById(R.id.iv_header);
        ivClose = root.findViewById(R.id.iv_close);
        ivIcon = root.findViewById(R.id.iv_icon);
        tvTitle = root.findViewById(R.id.tv_title);
        tvDesc = root.findViewById(R.id.tv_desc);
        layoutPremium = root.findViewById(R.id.layout_premium);
        pagPremium = root.findViewById(R.id.pag_premium);
        llPremium = root.findViewById(R.id.ll_premium);
        tvPremiumHint = root.findViewById(R.id.tv_premium_hint);
        rvProducts = root.findViewById(R.id.rv_products);
        tvConfirm = root.findViewById(R.id.tv_confirm);
        btnLeft = root.findViewById(R.id.btn_left);
        btnRight = root.findViewById(R.id.btn_right);
    }

    /**
     * Inflated with no parent, so the root's layout_ sizes from XML are not applied until the
     * dialog's window attaches it.
     */
    public static DialogOneTimePaymentBinding inflate(LayoutInflater inflater) {
        return new DialogOneTimePaymentBinding(inflater.inflate(R.layout.dialog_one_time_payment, null, false));
    }

    public View getRoot() {
        return root;
    }
}
