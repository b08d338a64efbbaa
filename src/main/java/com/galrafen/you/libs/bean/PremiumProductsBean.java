/*
 * Turns a premium-products JSON object into typed fields. parse reads the root discount flag,
 * remaining time and saving. It maps each element of the two product arrays into a TLocale, copies
 * part of the nested user object into a PrivilegesBean, and builds PremiumDescriptionBean entries.
 * Getters and setters expose the same fields. parse overwrites title and the lists only when their
 * keys are present and non-empty, so parsing into a reused instance can leave earlier values in
 * place.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

import java.util.ArrayList;
import java.util.List;

public class PremiumProductsBean implements SPEHideRelease {

    /**
     * Boxed, so it can be null. It stays null until parse or a setter assigns it.
     */
    private Boolean is_discounted;

    private List<TLocale> offer_premium_products;

    private List<PremiumDescriptionBean> premium_descriptions;

    private List<TLocale> premium_products;

    /**
     * Read from the root as a long, and 0 when the key is missing.
     */
    private long residue_time;

    private int saving;

    private String title;

    private PrivilegesBean user;

    public void setIs_discounted(Boolean is_discounted) {
        this.is_discounted = is_discounted;
    }

    /**
     * This primitive overload autoboxes. A call with a literal true or false resolves here, while
     * the boxed overload above also accepts null.
     */
    public void setIs_discounted(boolean is_discounted) {
        this.is_discounted = is_discounted;
    }

    public Boolean getIs_discounted() {
        return is_discounted;
    }

    public List<TLocale> getOffer_premium_products() {
        return offer_premium_products;
    }

    public List<PremiumDescriptionBean> getPremium_descriptions() {
        return premium_descriptions;
    }

    public List<TLocale> getPremium_products() {
        return premium_products;
    }

    public long getResidue_time() {
        return residue_time;
    }

    public int getSaving() {
        return saving;
    }

    public String getTitle() {
        return title;
    }

    public PrivilegesBean getUser() {
        return user;
    }

    /**
     * Unboxes is_discounted, so it throws NullPointerException while the field is null. After
     * parse the field is never null, because getBooleanValue returns a primitive.
     */
    public boolean isIs_discounted() {
        return is_discounted;
    }

    public void setOffer_premium_products(List<TLocale> offer_premium_products) {
        this.offer_premium_products = offer_premium_products;
    }

    public void setPremium_descriptions(List<PremiumDescriptionBean> premium_descriptions) {
        this.premium_descriptions = premium_descriptions;
    }

    public void setPremium_products(List<TLocale> premium_products) {
        this.premium_products = premium_products;
    }

    public void setResidue_time(long residue_time) {
        this.residue_time = residue_time;
    }

    public void setSaving(int saving) {
        this.saving = saving;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(PrivilegesBean user) {
        this.user = user;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // getBooleanValue and getLongValue return false and 0 for a missing key, so these fields
        // are reset on every parse, unlike title and the lists below.
        is_discounted = jsonObject.getBooleanValue("is_discounted");
        residue_time = jsonObject.getLongValue("residue_time");
        // When title is absent the previous value is kept. A key present with a null value still
        // passes containsKey and sets null.
        if (jsonObject.containsKey("title")) {
            title = jsonObject.getString("title");
        }
        if (jsonObject.containsKey("offer_premium_products")) {
            JSONArray jsonArray = jsonObject.getJSONArray("offer_premium_products");
            // A null or empty array leaves offer_premium_products untouched, so on a fresh
            // instance it stays null rather than becoming an empty list. Example: [] keeps null,
            // while an array of two objects yields a new list of two.
            if (jsonArray != null && jsonArray.size() > 0) {
                offer_premium_products = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is fetched again for every field. Missing string keys yield
                    // null in the TLocale, and is_current and is_discounted fall back to false.
                    TLocale product = new TLocale();
                    product.setProduct_id(jsonArray.getJSONObject(i).getString("product_id"));
                    product.setOrigin_price(jsonArray.getJSONObject(i).getString("origin_price"));
                    product.setPrice(jsonArray.getJSONObject(i).getString("price"));
                    product.setPromotion(jsonArray.getJSONObject(i).getString("promotion"));
                    product.setRecommend(jsonArray.getJSONObject(i).getString("recommend"));
                    product.setTime_limit(jsonArray.getJSONObject(i).getString("time_limit"));
                    product.setWeek_price(jsonArray.getJSONObject(i).getString("week_price"));
                    product.setWeek_price_unit(jsonArray.getJSONObject(i).getString("week_price_unit"));
                    product.setTime_unit(jsonArray.getJSONObject(i).getString("time_unit"));
                    product.setRights_cnt(jsonArray.getJSONObject(i).getString("rights_cnt"));
                    product.setDescription(jsonArray.getJSONObject(i).getString("description"));
                    product.setCategory(jsonArray.getJSONObject(i).getString("category"));
                    product.setIs_current(jsonArray.getJSONObject(i).getBooleanValue("is_current"));
                    // Skipping the setter when offer_id is absent keeps whatever TLocale
                    // already holds, instead of writing null.
                    if (jsonArray.getJSONObject(i).getString("offer_id") != null) {
                        product.setOffer_id(jsonArray.getJSONObject(i).getString("offer_id"));
                    }
                    product.setIs_discounted(jsonArray.getJSONObject(i).getBooleanValue("is_discounted"));
                    // getInteger returns a boxed Integer that is null when the key is absent. The
                    // check keeps TLocale's own saving value instead of passing null on.
                    if (jsonArray.getJSONObject(i).getInteger("saving") != null) {
                        product.setSaving(jsonArray.getJSONObject(i).getInteger("saving"));
                    }
                    offer_premium_products.add(product);
                }
            }
        }
        // Keep this mapping aligned with the offer_premium_products loop above. Both build
        // TLocale from the same keys.
        if (jsonObject.containsKey("premium_products")) {
            JSONArray jsonArray = jsonObject.getJSONArray("premium_products");
            if (jsonArray != null && jsonArray.size() > 0) {
                // A new list is built whenever the array has content, replacing any earlier list
                // as a whole.
                premium_products = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    TLocale product = new TLocale();
                    product.setProduct_id(jsonArray.getJSONObject(i).getString("product_id"));
                    product.setOrigin_price(jsonArray.getJSONObject(i).getString("origin_price"));
                    product.setPrice(jsonArray.getJSONObject(i).getString("price"));
                    product.setPromotion(jsonArray.getJSONObject(i).getString("promotion"));
                    product.setRecommend(jsonArray.getJSONObject(i).getString("recommend"));
                    product.setTime_limit(jsonArray.getJSONObject(i).getString("time_limit"));
                    product.setWeek_price_unit(jsonArray.getJSONObject(i).getString("week_price_unit"));
                    product.setWeek_price(jsonArray.getJSONObject(i).getString("week_price"));
                    product.setTime_unit(jsonArray.getJSONObject(i).getString("time_unit"));
                    product.setRights_cnt(jsonArray.getJSONObject(i).getString("rights_cnt"));
                    product.setDescription(jsonArray.getJSONObject(i).getString("description"));
                    product.setCategory(jsonArray.getJSONObject(i).getString("category"));
                    product.setIs_current(jsonArray.getJSONObject(i).getBooleanValue("is_current"));
                    if (jsonArray.getJSONObject(i).getString("offer_id") != null) {
                        product.setOffer_id(jsonArray.getJSONObject(i).getString("offer_id"));
                    }
                    product.setIs_discounted(jsonArray.getJSONObject(i).getBooleanValue("is_discounted"));
                    if (jsonArray.getJSONObject(i).getInteger("saving") != null) {
                        product.setSaving(jsonArray.getJSONObject(i).getInteger("saving"));
                    }
                    premium_products.add(product);
                }
            }
        }
        // Only four fields are copied. Every other PrivilegesBean field keeps its default of
        // false, 0 or null here, unlike a full PrivilegesBean.parse.
        if (jsonObject.containsKey("user")) {
            // A new PrivilegesBean replaces the previous user even if the nested object lacks
            // these keys. In that case vip is false, vip_expired_at is 0 and the two strings are
            // null.
            PrivilegesBean user = new PrivilegesBean();
            user.setVip(jsonObject.getJSONObject("user").getBooleanValue("vip"));
            user.setCurrent_subscription(jsonObject.getJSONObject("user").getString("current_subscription"));
            user.setVip_expired_at(jsonObject.getJSONObject("user").getLongValue("vip_expired_at"));
            user.setVip_expired_str(jsonObject.getJSONObject("user").getString("vip_expired_str"));
            this.user = user;
        }
        if (jsonObject.containsKey("premium_descriptions")) {
            JSONArray jsonArray = jsonObject.getJSONArray("premium_descriptions");
            if (jsonArray != null && jsonArray.size() > 0) {
                // Each description copies logo, title, description and icon, and absent keys
                // become null.
                premium_descriptions = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    PremiumDescriptionBean snBean = new PremiumDescriptionBean();
                    snBean.setLogo(jsonArray.getJSONObject(i).getString("logo"));
                    snBean.setTitle(jsonArray.getJSONObject(i).getString("title"));
                    snBean.setDescription(jsonArray.getJSONObject(i).getString("description"));
                    snBean.setIcon(jsonArray.getJSONObject(i).getString("icon"));
                    premium_descriptions.add(snBean);
                }
            }
        }
        // The root discount flag and saving are read last and default to false and 0 when absent.
        // is_discounted reads the same key as at the start of parse, so its value does not change
        // here.
        is_discounted = jsonObject.getBooleanValue("is_discounted");
        saving = jsonObject.getIntValue("saving");
    }
}
