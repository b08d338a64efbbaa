/*
 * Shows a list dialog of countries for picking a phone prefix. onCreateDialog reads the JSON
 * string saved in the preference store, parses it into SFModityBean entries and builds one label
 * per entry. A tap passes the entry with the same index to the callback, and closing the dialog
 * calls onCountdownStart. With the no-argument constructor both activity and callback are null, so
 * the dialog is built on getActivity() and neither callback fires.
 */
package com.norrero.moon.me.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.galrafen.you.libs.bean.SFModityBean;

import java.util.ArrayList;
import java.util.List;

import app.util2.JsonParser;
import app.util2.PrefsProxy;

/**
 * Country picker for the phone sign-in screen. It lists the countries cached under "countrys"
 * (the v1/countries answer) and hands the picked one to the callback.
 */
public class PAPreloadFreshFragment extends DialogFragment {

    /** Receives the picked country; onCountdownStart runs when the picker closes. */
    public interface KCurvyLang {
        void onStatusLoaded(SFModityBean bean);

        void onCountdownStart();
    }

    private final Activity activity;
    private final KCurvyLang callback;
    private final List<SFModityBean> countries = new ArrayList<>();

    public PAPreloadFreshFragment() {
        this(null, null);
    }

    public PAPreloadFreshFragment(Activity activity, KCurvyLang callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list is emptied first so that building the dialog again does not add the cached
        // countries twice; the picked index has to match the label array.
        countries.clear();
        String cached = PrefsProxy.getStore().getString("countrys", "");
        // An empty or absent cache gives a dialog with no rows and no parsing.
        if (cached != null && !cached.isEmpty()) {
            countries.addAll(JsonParser.parseList(JSONArray.parseArray(cached), SFModityBean.class));
        }
        String[] names = new String[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            SFModityBean bean = countries.get(i);
            // The label is flag, name and "+" prefix, e.g. name "Chile" with phone "56" gives
            // "<flag> Chile +56".
            names[i] = bean.getFlag() + " " + bean.getName() + " +" + bean.getPhone();
        }
        return new AlertDialog.Builder(activity != null ? activity : getActivity())
                .setItems(names, (dialog, which) -> {
                    if (callback != null) {
                        callback.onStatusLoaded(countries.get(which));
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            // Runs on every dismissal, whether or not a row was tapped.
            callback.onCountdownStart();
        }
    }
}
