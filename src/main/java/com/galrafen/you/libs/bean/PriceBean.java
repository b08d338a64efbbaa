/*
 * A mutable bean with one product's display and purchase data. Every price-like value is kept as
 * the server's string, so no arithmetic or currency formatting happens here and callers show the
 * text as given. TLocale extends it with subscription fields.
 */
package com.galrafen.you.libs.bean;

import java.io.Serializable;

/**
 * One purchasable product as the price lists show it (boosts, one-time unlocks). Prices stay
 * strings as the server sends them; saving is a percentage.
 */
public class PriceBean implements Serializable {
    /**
     * The identifier used to buy the product; nothing here checks that it is non-null or unique.
     */
    private String product_id;
    private String origin_price;
    private String price;
    /**
     * promotion and recommend are free strings, and nothing here maps them to flags.
     */
    private String promotion;
    private String recommend;
    private String title;
    private String description;
    /**
     * A count kept as a string, so callers must parse it before comparing or adding.
     */
    private String rights_cnt;
    /**
     * The only numeric field: an int percentage that reads 0 when never set, for example 30 for a
     * thirty percent saving.
     */
    private int saving;
    private String single_price;
    private String single_unit;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRights_cnt() {
        return rights_cnt;
    }

    public void setRights_cnt(String rights_cnt) {
        this.rights_cnt = rights_cnt;
    }

    public int getSaving() {
        return saving;
    }

    public void setSaving(int saving) {
        this.saving = saving;
    }

    public String getSingle_price() {
        return single_price;
    }

    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }

    public String getSingle_unit() {
        return single_unit;
    }

    public void setSingle_unit(String single_unit) {
        this.single_unit = single_unit;
    }
}
