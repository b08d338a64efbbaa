/*
 * Inflates the login layout and binds its agreement check, the three sign-in rows, two animation
 * views and the tip, privacy and terms texts to final fields. The constructor is private, so
 * inflate is the only way in; getRoot() is the view to display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flipped.gobump.R;

import org.libpag.PAGView;

/** View binding of layout activity_login (the login screen). */
public class ActivityLoginBinding {
    private final View root;
    public final ImageView ivAgreement;
    public final LinearLayout llAgreement;
    public final LinearLayout llLaunchSign;
    public final LinearLayout llLaunchFacebookSign;
    public final LinearLayout llLaunchPhoneSign;
    /**
     * Background and logo are PAGView instances from the libpag library, which play PAG animation
     * files; the binding only finds them and starts nothing.
     */
    public final PAGView pagBackground;
    public final PAGView pagLogo;
    public final TextView tvLoginTip;
    public final TextView tvPrivacy;
    public final TextView tvTerms;

    /**
     * Each field is looked up by its id once. An id that is absent from the layout leaves its
     * field null.
     */
    private ActivityLoginBinding(View root) {
        this.root = root;
        ivAgreement = root.findViewById(R.id.iv_agreement);
        llAgreement = root.findViewById(R.id.ll_agreement);
        llLaunchSign = root.findViewById(R.id.ll_launch_sign);
        llLaunchFacebookSign = root.findViewById(R.id.ll_launch_facebook_sign);
        llLaunchPhoneSign = root.findViewById(R.id.ll_launch_phone_sign);
        pagBackground = root.findViewById(R.id.pag_background);
        pagLogo = root.findViewById(R.id.pag_logo);
        tvLoginTip = root.findViewById(R.id.tv_login_tip);
        tvPrivacy = root.findViewById(R.id.tv_privacy);
        tvTerms = root.findViewById(R.id.tv_terms);
    }

    /**
     * No parent is given, so the root view stays detached until a caller adds it.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return new ActivityLoginBinding(inflater.inflate(R.layout.activity_login, null, false));
    }

    public View getRoot() {
        return root;
    }
}
