package app.util2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.galrafen.you.libs.http.HttpConfig;

import core.AppConfig;

import java.util.Currency;
import java.util.Locale;

/**
 * The session token for request headers and media URLs, the price currency symbol, and the
 * subscription plan's display name.
 */
public class CurrencyUtils {

    /** The in-memory token, reloaded from the stored "token" when it is empty. */
    public static String getToken() {
        if (TextUtils.isEmpty(AppConfig.token)) {
            AppConfig.token = PrefsProxy.getStore().getString("token", "");
        }
        return AppConfig.token;
    }

    /**
     * The media address with "?token=" and the session token when it is on the app's own server
     * (HttpConfig's server host); an address on any other host, or null, is given back as it is.
     */
    public static String withToken(String url) {
        String server = Uri.parse(HttpConfig.getInstance().getServer()).getHost();
        return url != null && server != null && server.equalsIgnoreCase(Uri.parse(url).getHost()) ? url + "?token=" + getToken() : url;
    }

    /** A plan category such as "monthly" as "Monthly"; null or empty gives "". */
    public static String getSubscriptionName(String category) {
        if (TextUtils.isEmpty(category)) {
            return "";
        }
        return category.substring(0, 1).toUpperCase() + category.substring(1);
    }

    /** Another name callers use for getSubscriptionName. */
    public static String formatCategory(String category) {
        return getSubscriptionName(category);
    }

    /** The symbol of the currency of the app's locale, "$" when the locale has none. */
    public static String getCurrencySymbol(Context context) {
        Locale locale = context == null ? Locale.getDefault() : context.getResources().getConfiguration().locale;
        try {
            return Currency.getInstance(locale).getSymbol(locale);
        } catch (Exception e) {
            return "$";
        }
    }

    /** Another name callers use for getCurrencySymbol. */
    public static String getSymbol(Context context) {
        return getCurrencySymbol(context);
    }
}
