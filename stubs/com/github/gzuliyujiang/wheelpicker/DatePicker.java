// Stand-in for com.github.gzuliyujiang.wheelpicker.DatePicker (AndroidPicker's wheel date picker,
// not served here). The app only builds one; a plain dialog of the activity is enough.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;

public class DatePicker extends Dialog {
    public DatePicker(Activity activity) {
        super(activity);
    }
}
