/*
 * Holds the views of layout activity_about_me, each looked up once by id when inflate builds the
 * binding.
 */
package o2;

import android.view.LayoutInflater;
import android.view.View;

import com.flipped.gobump.R;

/** View binding of layout activity_about_me (JLocationActivity). */
public class ActivityAboutMeBinding {
    private final View root;
    public final android.widget.EditText aboutMeInput;
    public final android.widget.ImageView backButton;
    public final android.widget.LinearLayout bottomContainer;
    public final android.widget.TextView remainingCountText;
    public final android.widget.TextView saveButton;
    public final android.view.View topSpacer;

    private ActivityAboutMeBinding(View root) {
        this.root = root;
        aboutMeInput = root.findViewById(R.id.about_me_input);
        backButton = root.findViewById(R.id.back_button);
        bottomContainer = root.findViewById(R.id.bottom_container);
        remainingCountText = root.findViewById(R.id.remaining_count_text);
        saveButton = root.findViewById(R.id.save_button);
        topSpacer = root.findViewById(R.id.top_spacer);
    }

    /**
     * Inflates with no parent, so the caller must attach getRoot() itself, for example through
     * setContentView.
     */
    public static ActivityAboutMeBinding inflate(LayoutInflater inflater) {
        return new ActivityAboutMeBinding(inflater.inflate(R.layout.activity_about_me, null, false));
    }

    public View getRoot() {
        return root;
    }
}
