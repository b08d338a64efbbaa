/*
 * Binds the match-screen layout's two avatars with their wrapping RelativeLayouts, the bottom
 * panel, the cancel, input and say-hello buttons and an animation view to final fields. Create it
 * through inflate; getRoot() is the view to display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.flipped.gobump.R;
import org.libpag.PAGView;

/** View binding of layout activity_matched (MatchedActivity). */
public class ActivityMatchedBinding {
    private final View root;
    public final ImageView avatarLeft;
    public final ImageView avatarRight;
    public final LinearLayout bottomPanel;
    public final ImageView cancelButton;
    public final TextView inputButton;
    public final PAGView pagView;
    /**
     * rlLeft and rlRight are the RelativeLayouts named rl_left and rl_right; avatarLeft and
     * avatarRight are found separately by their own ids.
     */
    public final RelativeLayout rlLeft;
    public final RelativeLayout rlRight;
    public final TextView sayHelloButton;

    /**
     * Lookups run once, from the inflated root. Any id not in activity_matched leaves its field
     * null.
     */
    private ActivityMatchedBinding(View root) {
        this.root = root;
        avatarLeft = root.findViewById(R.id.avatar_left);
        avatarRight = root.findViewById(R.id.avatar_right);
        bottomPanel = root.findViewById(R.id.bottom_panel);
        cancelButton = root.findViewById(R.id.cancel_button);
        inputButton = root.findViewById(R.id.input_button);
        pagView = root.findViewById(R.id.pag_view);
        rlLeft = root.findViewById(R.id.rl_left);
        rlRight = root.findViewById(R.id.rl_right);
        sayHelloButton = root.findViewById(R.id.say_hello_button);
    }

    /**
     * Inflated with no parent and not attached; the caller supplies the container.
     */
    public static ActivityMatchedBinding inflate(LayoutInflater inflater) {
        return new ActivityMatchedBinding(inflater.inflate(R.layout.activity_matched, null, false));
    }

    public View getRoot() {
        return root;
    }
}
