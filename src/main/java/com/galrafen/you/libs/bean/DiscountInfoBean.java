/*
 * Turns the discount-info reply into plain fields and copies the offered subscription, field by
 * field, into a TLocale. Missing numeric and boolean keys read as 0 and false through fastjson's
 * value getters, so a sparse reply still parses. The setters let a caller adjust the offer after
 * parsing.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

/**
 * Reply of GET v2/discount_info: the limited-time offer. discount is the percentage off,
 * residue_time the end of the offer in ms, pop_discount whether to show it, and premium_product the
 * subscription on offer (category, origin_price, description, offer_id).
 */
public class DiscountInfoBean implements SPEHideRelease {
    private int discount;
    private long residue_time;
    private boolean pop_discount;
    private TLocale premium_product;

    @Override
    public void parse(JSONObject data) {
        discount = data.getIntValue("discount");
        residue_time = data.getLongValue("residue_time");
        pop_discount = data.getBooleanValue("pop_discount");
        // With no premium_product the field is not reset, so a bean parsed twice keeps the product
        // from the earlier reply.
        JSONObject product = data.getJSONObject("premium_product");
        if (product != null) {
            // Only these four keys are copied; any other key of the product object is dropped.
            premium_product = new TLocale();
            premium_product.setCategory(product.getString("category"));
            premium_product.setOrigin_price(product.getString("origin_price"));
            premium_product.setDescription(product.getString("description"));
            premium_product.setOffer_id(product.getString("offer_id"));
        }
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public long getResidue_time() {
        return residue_time;
    }

    public void setResidue_time(long residue_time) {
        this.residue_time = residue_time;
    }

    public boolean isPop_discount() {
        return pop_discount;
    }

    public void setPop_discount(boolean pop_discount) {
        this.pop_discount = pop_discount;
    }

    public TLocale getPremium_product() {
        return premium_product;
    }

    public void setPremium_product(TLocale premium_product) {
        this.premium_product = premium_product;
    }
}
