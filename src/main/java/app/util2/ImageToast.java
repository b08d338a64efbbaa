/*
 * Builds a toast from the image_toast layout with an icon and a message, shown at the top centre
 * for the long duration. The constructor does all the setup. It leaves the toast null when the
 * message is null or empty, the context is null, or no inflater is available. In those cases show
 * only logs.
 */
package app.util2;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flipped.gobump.R;

public class ImageToast {
  private Toast toast;
  private ImageView iconView;
  private TextView messageView;
  private boolean visible = true;
  private String message;

  /**
   * Style 1 picks the alternate icon; any other value uses the default icon.
   */
  public ImageToast(Context context, String message, int style) {
    if (message == null || message.isEmpty()) {
      return;
    }
    if (context == null) {
      return;
    }
    // Inflation and the Toast both use the application context, not the context passed in.
    Context appContext = context.getApplicationContext();
    this.message = message;

    LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(
      Context.LAYOUT_INFLATER_SERVICE
    );
    if (inflater == null) {
      return;
    }

    View layout = inflater.inflate(
      R.layout.image_toast,
      null
    );

    messageView = layout.findViewById(R.id.toastText);
    iconView = layout.findViewById(R.id.toastIcon);
    if (style == 1) {
      iconView.setImageResource(R.drawable.toast_icon_alt);
    } else {
      iconView.setImageResource(R.drawable.toast_icon_default);
    }
    messageView.setText(message);

    Log.i("WYRPictureCompress", "Toast start...");

    if (toast == null) {
      toast = new Toast(appContext);
      Log.i("WYRPictureCompress", "Toast create...");
    }

    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(layout);
  }

  public void show() {
    if (toast != null) {
      toast.show();
    }
    Log.i("WYRPictureCompress", "Toast show...");
  }
}
