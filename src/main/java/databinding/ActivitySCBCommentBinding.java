/*
 * Binds the registration birthday layout's header, back button, title, date text, tip and next
 * button to final fields. inflate comes in two overloads, with and without a parent; getRoot()
 * returns the view that inflate produced.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.flipped.gobump.R;

/** View binding of layout activity_s_c_b_comment (registration birthday screen). */
public class ActivitySCBCommentBinding {
    private final View root;
    public final View headerView;
    public final ImageView backButton;
    public final TextView titleText;
    public final TextView dateText;
    public final TextView tipView;
    public final TextView nextButton;

    /**
     * Each view is looked up once; any id missing from activity_s_c_b_comment leaves its field
     * null.
     */
    private ActivitySCBCommentBinding(View root) {
        this.root = root;
        headerView = root.findViewById(R.id.header_view);
        backButton = root.findViewById(R.id.back_button);
        titleText = root.findViewById(R.id.title_text);
        dateText = root.findViewById(R.id.date_text);
        tipView = root.findViewById(R.id.tip_view);
        nextButton = root.findViewById(R.id.next_button);
    }

    /**
     * Shorthand for inflating with no parent and without attaching.
     */
    public static ActivitySCBCommentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, root becomes the parent view, which LayoutInflater returns in
     * that case.
     */
    public static ActivitySCBCommentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ActivitySCBCommentBinding(inflater.inflate(R.layout.activity_s_c_b_comment, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
