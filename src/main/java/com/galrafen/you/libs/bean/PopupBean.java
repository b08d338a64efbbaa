/*
 * A read-only reward popup holding a title, body text, buttons that each carry only a label, and
 * gift strings; there are no setters, so values arrive only through deserialization.
 */
package com.galrafen.you.libs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The "popup" of GET v1/rewards/{tu_id}/tu: {title, content, buttons:[{text}], gifts:[...]}. Read
 * with Gson.
 */
public class PopupBean implements Serializable {
    private String title;
    private String content;
    /**
     * Null rather than empty when the JSON omits the key, so check it before iterating.
     */
    private List<Button> buttons;
    private ArrayList<String> gifts;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public ArrayList<String> getGifts() {
        return gifts;
    }

    public static class Button implements Serializable {
        private String text;

        public String getText() {
            return text;
        }
    }
}
