package com.galrafen.you.libs.bean;

import java.io.Serializable;

/**
 * The "blob" sent to v1/direct_uploads for one local file: name, size in bytes, MIME type and
 * checksum. Written out with Gson, so the field names are the JSON keys.
 */
public class XCrushFlashchatbgBean implements Serializable {
    private String filename;
    private long byte_size;
    private String content_type;
    private String checksum;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getByte_size() {
        return byte_size;
    }

    public void setByte_size(long byte_size) {
        this.byte_size = byte_size;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
