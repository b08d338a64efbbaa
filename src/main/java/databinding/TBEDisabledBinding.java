/*
 * Binds the t_b_e_disabled layout's back button, six reason buttons (fake profile, inappropriate,
 * malicious, drug sale, scam, underage) and corner image to final fields. It is created only
 * through inflate, and getRoot() is the view to display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.flipped.gobump.R;

/** View binding of layout t_b_e_disabled (TBEDisabledActivity). */
public class TBEDisabledBinding {
    private final View root;
    /**
     * The view with id _t_b_e_disabled_binding, stored under the class's own name.
     */
    public final android.view.View TBEDisabledBinding;
    public final android.widget.ImageView btnBack;
    public final android.widget.TextView btnFakeProfile;
    public final android.widget.TextView btnInappropriate;
    public final android.widget.TextView btnMalicious;
    public final android.widget.TextView btnSaleDrugs;
    public final android.widget.TextView btnScam;
    public final android.widget.TextView btnUnderage;
    public final android.widget.ImageView ivCorner;

    /**
     * Each lookup runs once; a reason button whose id is missing from the layout stays null, and a
     * click listener set on it would throw.
     */
    private TBEDisabledBinding(View root) {
        this.root = root;
        TBEDisabledBinding = root.findViewById(R.id._t_b_e_disabled_binding);
        btnBack = root.findViewById(R.id.btn_back);
        btnFakeProfile = root.findViewById(R.id.btn_fake_profile);
        btnInappropriate = root.findViewById(R.id.btn_inappropriate);
        btnMalicious = root.findViewById(R.id.btn_malicious);
        btnSaleDrugs = root.findViewById(R.id.btn_sale_drugs);
        btnScam = root.findViewById(R.id.btn_scam);
        btnUnderage = root.findViewById(R.id.btn_underage);
        ivCorner = root.findViewById(R.id.iv_corner);
    }

    /**
     * Inflated with no parent and not attached.
     */
    public static TBEDisabledBinding inflate(LayoutInflater inflater) {
        return new TBEDisabledBinding(inflater.inflate(R.layout.t_b_e_disabled, null, false));
    }

    public View getRoot() {
        return root;
    }
}
