/*
 * Reads six string values (id, origin_price, promotion, recommend, price and category) from a JSON
 * object through the SPEHideRelease parse method and exposes them through getters and setters.
 * Every value is kept as a string, including both prices, so callers convert them themselves. A
 * numeric JSON value arrives in its string form.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

public class ICHDownVerify implements SPEHideRelease {

    private String id;
    private String origin_price;
    private String promotion;
    private String recommend;
    private String price;
    private String category;


    /**
     * Any key missing from data sets its field to null.
     */
    @Override
    public void parse(JSONObject data) {
        this.setId(data.getString("id"));
        this.setOrigin_price(data.getString("origin_price"));
        this.setPromotion(data.getString("promotion"));
        this.setRecommend(data.getString("recommend"));
        // fastjson getString turns a number into its text, so a price sent as 9.9 reads back as
        // the string 9.9. Nothing here checks that it parses as a number.
        this.setPrice(data.getString("price"));
        this.setCategory(data.getString("category"));
    }

    public String getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public String getPrice() {
        return price;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }
}
