package image;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Glide model for a media URL. Media URLs carry the session token as "?token=..."; the cache key
 * leaves it out so an image stays cached when the token changes.
 */
public class UrlModel extends GlideUrl {

    public UrlModel(String url) {
        super(url);
    }

    @Override
    public String getCacheKey() {
        String url = super.getCacheKey();
        int at = url.indexOf("?token=");
        if (at < 0) {
            at = url.indexOf("&token=");
        }
        return at < 0 ? url : url.substring(0, at);
    }
}
