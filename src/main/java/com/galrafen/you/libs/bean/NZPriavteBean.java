package com.galrafen.you.libs.bean;

/**
 * Reply of the direct-upload request for a private photo or video: "data" holds the public,
 * private and preview upload targets. Read with Gson.
 */
public class NZPriavteBean {
    private AlbumFilesBean data;

    public AlbumFilesBean getData() {
        return data;
    }

    public void setData(AlbumFilesBean data) {
        this.data = data;
    }
}
