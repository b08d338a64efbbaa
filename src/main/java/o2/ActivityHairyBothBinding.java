/*
 * Inflates the activity_hairy_both layout and caches its views. inflate builds the view tree, and
 * the private constructor looks up each view by id exactly once and stores it in a final public
 * field. getRoot returns the tree's root for the caller to display. Callers must go through
 * inflate, since the constructor is private.
 */
package o2;

import android.view.LayoutInflater;
import android.view.View;

import com.flipped.gobump.R;

/** View binding of layout activity_hairy_both (JHairyBothActivity). */
public class ActivityHairyBothBinding {
    private final View root;
    public final android.widget.TextView accountLabel;
    public final android.widget.ImageView backButton;
    public final android.widget.LinearLayout communityGuideItem;
    public final android.widget.TextView guideLabel;
    public final android.widget.LinearLayout myAccountItem;
    public final android.widget.LinearLayout paymentAgreementItem;
    public final android.widget.TextView paymentLabel;
    public final android.widget.LinearLayout privacyItem;
    public final android.widget.TextView privacyLabel;
    public final android.widget.LinearLayout termsItem;
    public final android.widget.TextView termsLabel;
    public final android.view.View topSpacer;
    public final android.widget.TextView versionLabel;
    public final android.widget.TextView versionText;

    /**
     * Runs once per inflation. findViewById returns null for an id the inflated layout lacks, so a
     * field can be null if the layout and these ids drift apart.
     */
    private ActivityHairyBothBinding(View root) {
        this.root = root;
        accountLabel = root.findViewById(R.id.account_label);
        backButton = root.findViewById(R.id.back_button);
        communityGuideItem = root.findViewById(R.id.community_guide_item);
        guideLabel = root.findViewById(R.id.guide_label);
        myAccountItem = root.findViewById(R.id.my_account_item);
        paymentAgreementItem = root.findViewById(R.id.payment_agreement_item);
        paymentLabel = root.findViewById(R.id.payment_label);
        privacyItem = root.findViewById(R.id.privacy_item);
        privacyLabel = root.findViewById(R.id.privacy_label);
        termsItem = root.findViewById(R.id.terms_item);
        termsLabel = root.findViewById(R.id.terms_label);
        topSpacer = root.findViewById(R.id.top_spacer);
        versionLabel = root.findViewById(R.id.version_label);
        versionText = root.findViewById(R.id.version_text);
    }

    /**
     * Inflates with no parent and without attaching, so the root's layout_ attributes are not
     * resolved against any container; the caller decides where the root goes.
     */
    public static ActivityHairyBothBinding inflate(LayoutInflater inflater) {
        return new ActivityHairyBothBinding(inflater.inflate(R.layout.activity_hairy_both, null, false));
    }

    public View getRoot() {
        return root;
    }
}
