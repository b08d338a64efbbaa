/*
 * Parses one page of the album list reply into MediaBean entries, each filled by MediaBean.parse
 * from its own JSON object.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of GET v2/albums: "items" holds the album entries (private photos and videos).
 */
public class AlbumListBean implements SPEHideRelease {
    private List<MediaBean> items = new ArrayList<>();

    @Override
    public void parse(JSONObject object) {
        // Each parse builds a fresh list, so a second page replaces the first instead of
        // appending; a missing "items" array leaves it empty.
        items = new ArrayList<>();
        JSONArray array = object.getJSONArray("items");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            MediaBean item = new MediaBean();
            item.parse(array.getJSONObject(i));
            items.add(item);
        }
    }

    public List<MediaBean> getItems() {
        return items;
    }
}
