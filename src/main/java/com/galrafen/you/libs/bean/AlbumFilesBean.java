package com.galrafen.you.libs.bean;

import java.io.Serializable;

/**
 * Holds three variants of one album file. Any of them may be null. Each is an
 * EHCScrollClickBean (key plus direct-upload target), which is Serializable.
 */
public class AlbumFilesBean implements Serializable {
    private EHCScrollClickBean public_file;
    private EHCScrollClickBean private_file;
    private EHCScrollClickBean preview_file;

    public EHCScrollClickBean getPublic_file() {
        return public_file;
    }

    public void setPublic_file(EHCScrollClickBean public_file) {
        this.public_file = public_file;
    }

    public EHCScrollClickBean getPrivate_file() {
        return private_file;
    }

    public void setPrivate_file(EHCScrollClickBean private_file) {
        this.private_file = private_file;
    }

    public EHCScrollClickBean getPreview_file() {
        return preview_file;
    }

    public void setPreview_file(EHCScrollClickBean preview_file) {
        this.preview_file = preview_file;
    }
}
