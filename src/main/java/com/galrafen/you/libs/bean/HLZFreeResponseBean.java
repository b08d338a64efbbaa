/*
 * Builds a Boolean flag and a list of TLocale entries from a JSON object through the
 * SPEHideRelease parse method. Each element of the boosts array becomes one TLocale, in array
 * order. Eight string keys are always copied, and three optional keys only when present.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

import java.util.ArrayList;
import java.util.List;

public class HLZFreeResponseBean implements SPEHideRelease {
    private Boolean show_premium_buy;
    private List<TLocale> boosts;

    @Override
    public void parse(JSONObject data) {
        // Checked first, so a missing key leaves the current value in place, which is null on a
        // fresh object rather than false.
        if (data.getBoolean("show_premium_buy") != null)
            this.setShow_premium_buy(data.getBoolean("show_premium_buy"));
        JSONArray boosts = data.getJSONArray("boosts");
        // A missing or empty array skips the block, so boosts keeps its earlier value: null for a
        // new object, not an empty list. A two-element array replaces the list with two entries.
        if (boosts != null && boosts.size() > 0) {
            this.boosts = new ArrayList<>();
            for (int i = 0; i < boosts.size(); i++) {
                TLocale boost = new TLocale();
                boost.setProduct_id(boosts.getJSONObject(i).getString("product_id"));
                boost.setOrigin_price(boosts.getJSONObject(i).getString("origin_price"));
                boost.setPrice(boosts.getJSONObject(i).getString("price"));
                boost.setPromotion(boosts.getJSONObject(i).getString("promotion"));
                boost.setRecommend(boosts.getJSONObject(i).getString("recommend"));
                boost.setTitle(boosts.getJSONObject(i).getString("title"));
                boost.setDescription(boosts.getJSONObject(i).getString("description"));
                boost.setRights_cnt(boosts.getJSONObject(i).getString("rights_cnt"));

                // The three optional keys are set only when non-null, so an absent key leaves
                // whatever value the TLocale already had instead of writing null.
                if (boosts.getJSONObject(i).getInteger("saving") != null)
                    boost.setSaving(boosts.getJSONObject(i).getInteger("saving"));

                if (boosts.getJSONObject(i).getString("single_price") != null)
                    boost.setSingle_price(boosts.getJSONObject(i).getString("single_price"));

                if (boosts.getJSONObject(i).getString("single_unit") != null)
                    boost.setSingle_unit(boosts.getJSONObject(i).getString("single_unit"));

                this.boosts.add(boost);
            }
        }
    }

    public List<TLocale> getBoosts() {
        return boosts;
    }

    public Boolean getShow_premium_buy() {
        return show_premium_buy;
    }

    public void setBoosts(List<TLocale> boosts) {
        this.boosts = boosts;
    }

    public void setShow_premium_buy(Boolean show_premium_buy) {
        this.show_premium_buy = show_premium_buy;
    }
}
