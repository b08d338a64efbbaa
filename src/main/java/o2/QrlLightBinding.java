/*
 * Inflates qrl_light and keeps its six views in final public fields, each found once by id in the
 * private constructor; inflate builds the tree and getRoot returns it.
 */
package o2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flipped.gobump.R;

/** View binding of layout qrl_light (the reward dialog). */
public class QrlLightBinding {
    private final View root;
    public final TextView titleView;
    public final TextView contentView;
    public final TextView bottomText;
    public final TextView okButton;
    public final TextView cancelButton;
    public final ImageView closeButton;

    /**
     * Five of the six fields are TextViews and closeButton alone is an ImageView. An id whose
     * layout view has another class makes its assignment throw ClassCastException.
     */
    private QrlLightBinding(View root) {
        this.root = root;
        titleView = root.findViewById(R.id.title_view);
        contentView = root.findViewById(R.id.content_view);
        bottomText = root.findViewById(R.id.bottom_text);
        okButton = root.findViewById(R.id.ok_button);
        cancelButton = root.findViewById(R.id.cancel_button);
        closeButton = root.findViewById(R.id.close_button);
    }

    public static QrlLightBinding inflate(LayoutInflater inflater) {
        return new QrlLightBinding(inflater.inflate(R.layout.qrl_light, null, false));
    }

    public View getRoot() {
        return root;
    }
}
