/*
 * Holds three XCrushFlashchatbgBean values in public, private and preview slots. Each slot is read
 * and written only through its own getter and setter. Nothing here creates them, so each stays
 * null until its setter is called.
 */
package com.galrafen.you.libs.bean;

public class BCurvyBean {
    XCrushFlashchatbgBean public_attrs;
    XCrushFlashchatbgBean private_attrs;
    XCrushFlashchatbgBean preview_attrs;

    public XCrushFlashchatbgBean getPreview_attrs() {
        return preview_attrs;
    }

    public XCrushFlashchatbgBean getPrivate_attrs() {
        return private_attrs;
    }

    public XCrushFlashchatbgBean getPublic_attrs() {
        return public_attrs;
    }

    public void setPreview_attrs(XCrushFlashchatbgBean preview_attrs) {
        this.preview_attrs = preview_attrs;
    }

    public void setPrivate_attrs(XCrushFlashchatbgBean private_attrs) {
        this.private_attrs = private_attrs;
    }

    public void setPublic_attrs(XCrushFlashchatbgBean public_attrs) {
        this.public_attrs = public_attrs;
    }
}
