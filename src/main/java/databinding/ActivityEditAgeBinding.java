/*
 * Inflates the age-editing layout and looks up its back, confirm, date and shake views once by id,
 * so screen code reads final fields instead of calling findViewById itself. getRoot() is the view
 * to display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.flipped.gobump.R;

/** View binding of layout activity_edit_age (EditAgeActivity). */
public class ActivityEditAgeBinding {
    private final View root;
    /**
     * The layout view with id _activity_edit_age_binding, kept under the class's own name.
     */
    public final android.view.View ActivityEditAgeBinding;
    public final android.widget.ImageView backButton;
    public final android.widget.TextView confirmButton;
    public final android.widget.TextView dateField;
    public final android.view.View shakeView;

    /**
     * findViewById returns null for an id the inflated layout lacks, so a missing view shows up
     * later as a null field, not here.
     */
    private ActivityEditAgeBinding(View root) {
        this.root = root;
        ActivityEditAgeBinding = root.findViewById(R.id._activity_edit_age_binding);
        backButton = root.findViewById(R.id.back_button);
        confirmButton = root.findViewById(R.id.confirm_button);
        dateField = root.findViewById(R.id.date_field);
        shakeView = root.findViewById(R.id.shake_view);
    }

    /**
     * With a null parent and attach false, the root's XML layout_ attributes are not applied until
     * it is attached.
     */
    public static ActivityEditAgeBinding inflate(LayoutInflater inflater) {
        return new ActivityEditAgeBinding(inflater.inflate(R.layout.activity_edit_age, null, false));
    }

    public View getRoot() {
        return root;
    }
}
