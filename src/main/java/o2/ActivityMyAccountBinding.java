/*
 * Inflates activity_my_account and holds its views. inflate creates the tree, and the private
 * constructor resolves each id once into a final public field. getRoot returns the root for the
 * caller to show, so screen code reads fields instead of searching the tree again.
 */
package o2;

import android.view.LayoutInflater;
import android.view.View;

import com.flipped.gobump.R;

/** View binding of layout activity_my_account (YQNoticeActivity). */
public class ActivityMyAccountBinding {
    private final View root;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivLoginType;
    public final android.widget.LinearLayout llDeleteAccount;
    public final android.widget.LinearLayout llFacebook;
    public final android.widget.LinearLayout llGoogle;
    public final android.widget.LinearLayout llLogout;
    public final android.widget.LinearLayout llPhone;
    public final android.widget.TextView tvFacebookState;
    public final android.widget.TextView tvGoogleState;
    public final android.widget.TextView tvLoginType;
    public final android.widget.TextView tvPhoneState;
    public final android.view.View viewStatusBar;

    /**
     * Each lookup searches the whole inflated tree; a missing id leaves that field null rather
     * than failing here.
     */
    private ActivityMyAccountBinding(View root) {
        this.root = root;
        ivBack = root.findViewById(R.id.iv_back);
        ivLoginType = root.findViewById(R.id.iv_login_type);
        llDeleteAccount = root.findViewById(R.id.ll_delete_account);
        llFacebook = root.findViewById(R.id.ll_facebook);
        llGoogle = root.findViewById(R.id.ll_google);
        llLogout = root.findViewById(R.id.ll_logout);
        llPhone = root.findViewById(R.id.ll_phone);
        tvFacebookState = root.findViewById(R.id.tv_facebook_state);
        tvGoogleState = root.findViewById(R.id.tv_google_state);
        tvLoginType = root.findViewById(R.id.tv_login_type);
        tvPhoneState = root.findViewById(R.id.tv_phone_state);
        viewStatusBar = root.findViewById(R.id.view_status_bar);
    }

    /**
     * Passes a null parent and false, so the root is built detached and its layout_ parameters are
     * not applied until the caller adds it somewhere.
     */
    public static ActivityMyAccountBinding inflate(LayoutInflater inflater) {
        return new ActivityMyAccountBinding(inflater.inflate(R.layout.activity_my_account, null, false));
    }

    public View getRoot() {
        return root;
    }
}
