package com.galrafen.you.libs.bean;

/**
 * Body of POST v2/albums: the stored keys of the private, preview and public files, the media
 * type ("image" or "video") and, for a video, its duration. Written with Gson.
 */
public class TNKTouchedPlaceholderBean {
    private String private_key;
    private String preview_key;
    private String public_key;
    private String media_type;
    private int duration;

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public void setPreview_key(String preview_key) {
        this.preview_key = preview_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
