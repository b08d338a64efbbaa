/*
 * Looks up a country flag by matching a country code against map_code in a country list stored as
 * a JSON array under the "countrys" preference key. Both lookups parse the stored JSON on every
 * call. They return the flag prefixed with ", " so it can be appended to text, or an empty string
 * when the list is missing or has no match. addressWithFlag uses this to replace the trailing code
 * of a comma-separated address with its flag.
 */
package app.util2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galrafen.you.libs.bean.SFModityBean;

import java.util.Arrays;
import java.util.List;

public class CountryFlagUtil {

    private static final List<String> flagCodesA = Arrays.asList(new String[0]);

    private static final List<String> flagCodesB = Arrays.asList(new String[0]);

    private static final List<String> flagCodesC = Arrays.asList(new String[0]);

    public static String getCountryFlag(Context mContext, String currentCountryCode) {
        // A missing key reads as the empty default, and an empty or null parsed list falls through
        // to the empty result.
        String countries_json = PrefsProxy.getStore().getStringOrDefault("countrys","");
        List<SFModityBean> gson = JSON.parseArray(countries_json, SFModityBean.class);
        if (null != gson && gson.size() > 0){
            for (int i=0; i<gson.size(); i++){
                // The first entry whose map_code equals the code wins. A null currentCountryCode
                // throws NullPointerException at equals.
                if(currentCountryCode.equals(gson.get(i).getMap_code())){
                    return ", " + gson.get(i).getFlag();
                }
            }
        }
        return "";
    }

    /**
     * The address up to its last comma followed by getCountryFlag of the trimmed part after it:
     * "Austin, TX, US" gives "Austin, TX" plus the flag for "US". An address without a comma is
     * returned as it is.
     */
    public static String addressWithFlag(Context mContext, String address) {
        int commaIndex = address.lastIndexOf(",");
        return commaIndex < 0 ? address : address.substring(0, commaIndex) + getCountryFlag(mContext, address.substring(commaIndex + 1).trim());
    }

    /**
     * Same lookup and result rules as getCountryFlag, for callers that have no Context.
     */
    public static String getCountryFlagByCode(String currentCountryCode) {
        String countries_json = PrefsProxy.getStore().getStringOrDefault("countrys","");
        List<SFModityBean> gson = JSON.parseArray(countries_json, SFModityBean.class);
        if (null != gson && gson.size() > 0){
            for (int i=0; i<gson.size(); i++){
                if(currentCountryCode.equals(gson.get(i).getMap_code())){
                    return ", " + gson.get(i).getFlag();
                }
            }
        }
        return "";
    }
}
