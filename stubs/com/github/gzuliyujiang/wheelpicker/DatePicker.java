// Stand-in for AndroidPicker WheelPicker's DatePicker (com.github.gzuliyujiang.wheelpicker): a
// date dialog over the given activity.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.DatePickerDialog;

public class DatePicker extends DatePickerDialog {

    public DatePicker(Activity activity) {
        super(activity);
    }
}
