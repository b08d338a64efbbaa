/*
 * Extends PriceBean with subscription details, so one object carries the product's price data as
 * well as the plan period, the weekly price and the state flags. Like its parent, it is a mutable
 * Serializable bean with plain getters and setters and no checks.
 */
package com.galrafen.you.libs.bean;

/**
 * A product of the premium or boost lists: the PriceBean fields plus the subscription details
 * (category, Play offer id, per-week price, period, whether it is the current plan or discounted).
 */
public class TLocale extends PriceBean {
    private String category;
    private String offer_id;
    private String week_price;
    private String week_price_unit;
    /**
     * time_limit and time_unit are both strings kept apart, so any parsing of the period is left
     * to callers.
     */
    private String time_limit;
    private String time_unit;
    private boolean is_current;
    /**
     * A boxed Boolean, unlike is_current, so it can be null. Null means no value was set, which is
     * different from false, and unboxing it directly in a condition would throw a
     * NullPointerException.
     */
    private Boolean is_discounted;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getWeek_price() {
        return week_price;
    }

    public void setWeek_price(String week_price) {
        this.week_price = week_price;
    }

    public String getWeek_price_unit() {
        return week_price_unit;
    }

    public void setWeek_price_unit(String week_price_unit) {
        this.week_price_unit = week_price_unit;
    }

    public String getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(String time_limit) {
        this.time_limit = time_limit;
    }

    public String getTime_unit() {
        return time_unit;
    }

    public void setTime_unit(String time_unit) {
        this.time_unit = time_unit;
    }

    public boolean isIs_current() {
        return is_current;
    }

    public void setIs_current(boolean is_current) {
        this.is_current = is_current;
    }

    public Boolean getIs_discounted() {
        return is_discounted;
    }

    public void setIs_discounted(Boolean is_discounted) {
        this.is_discounted = is_discounted;
    }
}
