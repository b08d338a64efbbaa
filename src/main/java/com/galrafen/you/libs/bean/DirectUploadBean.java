/*
 * Mirrors a JSON record that describes an uploaded file, plus the URL and headers for sending its
 * bytes directly. Gson @SerializedName annotations map the snake_case and header-style keys onto
 * camelCase fields. Gson fills the private fields by reflection, so the accessors matter only to
 * callers, and the nested DirectUpload and Headers objects are filled the same way when their keys
 * are present. Every field is a boxed or reference type, so an absent key leaves null rather than
 * zero.
 */
package com.galrafen.you.libs.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DirectUploadBean implements Serializable {

    /**
     * Boxed Integer rather than int, so a missing id stays null and callers must check it before
     * unboxing.
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("key")
    private String key;

    @SerializedName("filename")
    private String filename;

    @SerializedName("content_type")
    private String contentType;

    /**
     * Metadata declares no fields, so Gson builds an instance from whatever object arrives and
     * keeps none of its keys. The field is null only when the key is absent or null.
     */
    @SerializedName("metadata")
    private Metadata metadata;

    @SerializedName("service_name")
    private String serviceName;

    /**
     * Boxed, so a missing size is null, and assigning it to an int local then throws
     * NullPointerException.
     */
    @SerializedName("byte_size")
    private Integer byteSize;

    @SerializedName("checksum")
    private String checksum;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("signed_id")
    private String signedId;

    @SerializedName("attachable_sgid")
    private String attachableSgid;

    /**
     * Holds the nested upload target. It is null when the JSON carries no direct_upload object.
     */
    @SerializedName("direct_upload")
    private DirectUpload directUpload;

    public String getAttachableSgid() {
        return attachableSgid;
    }

    public Integer getByteSize() {
        return byteSize;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public DirectUpload getDirectUpload() {
        return directUpload;
    }

    public String getFilename() {
        return filename;
    }

    public Integer getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSignedId() {
        return signedId;
    }

    public void setAttachableSgid(String attachableSgid) {
        this.attachableSgid = attachableSgid;
    }

    public void setByteSize(Integer byteSize) {
        this.byteSize = byteSize;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDirectUpload(DirectUpload directUpload) {
        this.directUpload = directUpload;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSignedId(String signedId) {
        this.signedId = signedId;
    }

    public static class Metadata implements Serializable {
        // 为空
    }

    /**
     * Pairs the url key with a headers object, both read by Gson from the nested direct_upload
     * object.
     */
    public static class DirectUpload implements Serializable {

        @SerializedName("headers")
        private Headers headers;

        @SerializedName("url")
        private String url;


        public Headers getHeaders() {
            return headers;
        }

        public String getUrl() {
            return url;
        }

        public void setHeaders(Headers headers) {
            this.headers = headers;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        /**
         * The serialized names use HTTP header spelling with hyphens, which are not valid Java
         * identifiers, so only these annotations tie each key to its field. Renaming a field is
         * harmless, but changing an annotation value breaks the match.
         */
        public static class Headers implements Serializable {
            @SerializedName("Cache-Control")
            private String cacheControl;

            @SerializedName("Content-Type")
            private String contentType;

            @SerializedName("Content-MD5")
            private String contentMd5;

            @SerializedName("Content-Disposition")
            private String contentDisposition;

            /**
             * Accessor names spell Cachecontrol and ContentMD5 differently from the fields. Gson
             * ignores them because it binds fields, not methods.
             */
            public String getCachecontrol() {
                return cacheControl;
            }

            public String getContentDisposition() {
                return contentDisposition;
            }

            public String getContentMD5() {
                return contentMd5;
            }

            public String getContentType() {
                return contentType;
            }

            public void setCachecontrol(String cacheControl) {
                this.cacheControl = cacheControl;
            }

            public void setContentDisposition(String contentDisposition) {
                this.contentDisposition = contentDisposition;
            }

            public void setContentMD5(String contentMd5) {
                this.contentMd5 = contentMd5;
            }

            public void setContentType(String contentType) {
                this.contentType = contentType;
            }
        }
    }
}
