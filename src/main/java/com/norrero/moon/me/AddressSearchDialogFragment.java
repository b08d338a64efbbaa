/*
 * A bottom-anchored dialog lets the user type a city name and pick one of the autocomplete
 * suggestions returned by the Places API. onCreateDialog builds the window, loads the allowed
 * country codes, binds the views and attaches a text watcher. Each non-blank edit calls
 * searchAddress, and a successful response goes to showPredictions, which either fills the adapter
 * or shows an empty-result tip. Tapping a row passes that row's text to the
 * OnAddressSelectedListener and dismisses the dialog. The context given to the two-argument
 * constructor gates the list and client setup: after the no-argument constructor both stay null
 * and searchAddress returns at once.
 */
package com.norrero.moon.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norrero.moon.me.adapter.AddressAdapter;
import com.flipped.gobump.R;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.galrafen.you.libs.base.WNWarning;
import com.galrafen.you.libs.bean.SFModityBean;

import java.util.ArrayList;
import java.util.List;

import app.util2.PrefsProxy;

/**
 * 地址列表 Dialog
 */
public class AddressSearchDialogFragment extends DialogFragment {


    /**
     * Holds the dialog so its window can be configured after creation; the same instance is
     * returned to the framework.
     */
    private Dialog dialog;

    /**
     * Set only by the two-argument constructor. When it is null, no adapter or Places client is
     * created, so typing never sends a query.
     */
    Context context;
    ImageView closeButton;
    TextView tipsText;

    RecyclerView recyclerView;
    EditText searchInput;
    AddressAdapter addressAdapter;
    LinearLayout addressLayout;

    /**
     * A reused buffer of suggestion strings. searchAddress clears it before each query, and
     * showPredictions clears it again before copying a response into it.
     */
    List<String> predictions = new ArrayList<>();
    PlacesClient placesClient;

    /**
     * Country codes passed to setCountries, so predictions are limited to them; filled in
     * onCreateDialog before any search can run.
     */
    List<String> countries = new ArrayList<>();

    /**
     * Receives the full text of the tapped suggestion through toStatus.
     */
    public OnAddressSelectedListener callback;

    /**
     * The lint suppression covers the non-default constructor. When Android recreates a fragment
     * it uses the no-argument constructor, so a recreated instance has neither context nor
     * callback.
     */
    @SuppressLint("ValidFragment")
    public AddressSearchDialogFragment(Context context, OnAddressSelectedListener callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Leaves context and callback null; this is the path the framework takes on re-creation.
     */
    public AddressSearchDialogFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), io.rong.imkit.R.style.mediumSidebarHeart);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(getActivity(), R.layout.ote_disturb_smooth, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = io.rong.imkit.R.style.pagingElative;// 设置窗口弹出动画
        // Places the window at the bottom at full width and dims the content behind it to half.
        // FLAG_DIM_BEHIND is what lets dimAmount take effect.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams WMLayoutParams = window.getAttributes();
        WMLayoutParams.gravity = Gravity.BOTTOM;
        WMLayoutParams.alpha = 1.0f;
        WMLayoutParams.dimAmount = 0.5f;
        WMLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(WMLayoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Country codes come from the "countrys" preference, a JSON array of SFModityBean from
        // which each code is taken. An absent or empty value falls back to four fixed codes.
        if (PrefsProxy.getStore().getString("countrys", "") != null && !PrefsProxy.getStore().getString("countrys", "").isEmpty()) {
            // Clearing first keeps codes from an earlier creation from piling up before the
            // preference values are appended.
            countries.clear();
            List<SFModityBean> countryBeans = JSON.parseArray(PrefsProxy.getStore().getString("countrys", ""), SFModityBean.class);
            for (int i = 0; i < countryBeans.size(); i++) {
                countries.add(countryBeans.get(i).getCode());
            }
        }else {
            countries.add("US");
            countries.add("AU");
            countries.add("PH");
            countries.add("CA");
        }

        closeButton = view.findViewById(R.id.iv_address_close);
        tipsText = view.findViewById(R.id.tv_tips);
        addressLayout = view.findViewById(R.id.ll_address);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView = view.findViewById(R.id.rv_address);
        searchInput = view.findViewById(R.id.et_address);

        // Focuses the search field and forces the keyboard visible, so typing can start as soon as
        // the dialog opens.
        searchInput.setFocusable(true);
        searchInput.setShowSoftInputOnFocus(true);
        searchInput.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // 初始化列表数据
        if (context != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            addressAdapter = new AddressAdapter(context.getApplicationContext());
            recyclerView.setAdapter(addressAdapter);
            // The position indexes the adapter's current items, which showPredictions last
            // replaced with the newest response.
            addressAdapter.setOnItemViewClickListener(new WNWarning.OnItemViewClick() {
                @Override
                public void onItemClick(View view, int position) {
                    String address = addressAdapter.getItems().get(position);
                    callback.toStatus(address);
                    dismiss();

                }
            });
        }

        // A client is only created when the Places SDK is already initialized. Otherwise
        // placesClient stays null and searchAddress builds the request but never sends it.
        if (context != null && Places.isInitialized()) {
            placesClient = Places.createClient(context);
        }

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads and trims the field rather than using s, so whitespace-only input counts
                // as empty. In that case the list is hidden and the prompt tip is shown instead of
                // sending a query.
                if (!searchInput.getText().toString().trim().isEmpty()) {
                    searchAddress();
                } else {
                    addressLayout.setVisibility(View.GONE);
                    if (context != null && tipsText != null) {
                        tipsText.setText(context.getString(R.string.please_enter_city_name_to_search_only_selected_city_is_supported));
                        tipsText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return dialog;
    }


    /**
     * Converts each prediction's full text to a plain string; passing null to getFullText means no
     * style is applied to the matched parts. A non-empty result replaces the adapter items and
     * hides the tip. Zero results hide the list and show the empty-address message.
     */
    private void showPredictions(FindAutocompletePredictionsResponse response) {
        predictions.clear();
        for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
            predictions.add(prediction.getFullText(null).toString());
        }
        if (predictions.size() > 0) {
            addressLayout.setVisibility(View.VISIBLE);
            addressAdapter.clearItems();
            addressAdapter.appendItems(predictions);
            tipsText.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.GONE);
            tipsText.setText(context.getString(R.string.address_empty));
            tipsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles failures from findAutocompletePredictions. The adapter stays as searchAddress
     * cleared it, and the visibility of the list and tip is left unchanged.
     */
    private static void logError(Exception exception) {
        if (exception instanceof ApiException) {
            // Try casting the exception to an ApiException
            ApiException apiException = (ApiException) exception;
        }
    }

    /**
     * Runs on every non-blank edit. Each call clears the old suggestions, creates a new session
     * token and request, and relies on showPredictions to repopulate the list when the response
     * arrives.
     */
    private void searchAddress() {
        if (addressAdapter == null) {
            return;
        }
        predictions.clear();
        addressAdapter.clearItems();


        // Create a new session token.
        AutocompleteSessionToken sessionToken = AutocompleteSessionToken.newInstance();

        RectangularBounds.newInstance(
                new LatLng(-33.880490, 151.184363),  // 西南角
                new LatLng(-33.858754, 151.229596)   // 东北角
        );

        // Restricts the request to the loaded country codes and to city-type results, with the
        // trimmed field text as the query.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setCountries(countries) // 限制仅返回特定国家的地址
                .setTypeFilter(TypeFilter.CITIES) // 仅返回城市
                .setSessionToken(sessionToken)
                .setQuery(searchInput.getText().toString().trim())
                .build();
        if (placesClient != null) {
            // 发送请求并处理响应
            placesClient.findAutocompletePredictions(request)
                    .addOnSuccessListener(response -> showPredictions(response))
                    .addOnFailureListener(exception -> logError(exception));
        }
    }


    /**
     * Callback for the chosen suggestion; toStatus receives the suggestion's full text.
     */
    public interface OnAddressSelectedListener {
        void toStatus(String status);
    }


}
