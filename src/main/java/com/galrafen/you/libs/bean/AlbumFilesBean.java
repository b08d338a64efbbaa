package com.galrafen.you.libs.bean;

import java.io.Serializable;

/**
 * Holds three variants of one album file. Any of them may be null. AlbumFileBean must also be
 * Serializable for a non-null graph to serialize.
 */
public class AlbumFilesBean implements Serializable {
    private AlbumFileBean public_file;
    private AlbumFileBean private_file;
    private AlbumFileBean preview_file;

    public AlbumFileBean getPublic_file() {
        return public_file;
    }

    public void setPublic_file(AlbumFileBean public_file) {
        this.public_file = public_file;
    }

    public AlbumFileBean getPrivate_file() {
        return private_file;
    }

    public void setPrivate_file(AlbumFileBean private_file) {
        this.private_file = private_file;
    }

    public AlbumFileBean getPreview_file() {
        return preview_file;
    }

    public void setPreview_file(AlbumFileBean preview_file) {
        this.preview_file = preview_file;
    }
}
