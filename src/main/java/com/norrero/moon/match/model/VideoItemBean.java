/*
 * Parses one video item from a fastjson object into three strings: the tag from mark, the key, and
 * the cover from the nested video object's url. Cover is set to null when there is no video key,
 * and tag and key stay null when their keys are absent. Only getters are offered, so parse is the
 * one way to fill the bean.
 */
package com.norrero.moon.match.model;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

public class VideoItemBean implements SPEHideRelease {

    private String tag; // 从 mark 获取
    private String cover; // 从 video.url 获取
    private String key; // 从 key 获取

    @Override
    public void parse(JSONObject jsonObject) {
        // 处理视频信息
        if (jsonObject.containsKey("video")) {
            JSONObject videoJson = jsonObject.getJSONObject("video");
            // 提取视频URL
            cover = videoJson.getString("url");
        } else {
            // 如果没有视频，设置默认的null值
            cover = null;
        }


        // 提取标签
        tag = jsonObject.getString("mark");
        // 提取key
        key = jsonObject.getString("key");
    }

    public String getCover() {
        return cover;
    }

    public String getKey() {
        return key;
    }

    public String getTag() {
        return tag;
    }

}
