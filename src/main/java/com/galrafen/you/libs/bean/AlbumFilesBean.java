package com.galrafen.you.libs.bean;

import java.io.Serializable;

/**
 * Holds three variants of one album file. Any of them may be null. Each is an
 * DirectUploadBean (key plus direct-upload target), which is Serializable.
 */
public class AlbumFilesBean implements Serializable {
    private DirectUploadBean public_file;
    private DirectUploadBean private_file;
    private DirectUploadBean preview_file;

    public DirectUploadBean getPublic_file() {
        return public_file;
    }

    public void setPublic_file(DirectUploadBean public_file) {
        this.public_file = public_file;
    }

    public DirectUploadBean getPrivate_file() {
        return private_file;
    }

    public void setPrivate_file(DirectUploadBean private_file) {
        this.private_file = private_file;
    }

    public DirectUploadBean getPreview_file() {
        return preview_file;
    }

    public void setPreview_file(DirectUploadBean preview_file) {
        this.preview_file = preview_file;
    }
}
