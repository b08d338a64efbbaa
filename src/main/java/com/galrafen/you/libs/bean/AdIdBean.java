package com.galrafen.you.libs.bean;

import java.io.Serializable;

/**
 * The "ad_device" body of POST v1/ad_devices: the Adjust adid, the app's udid and the attribution
 * JSON string. Sent through Gson, so the field names are the JSON keys.
 */
public class AdIdBean implements Serializable {
    private String adid;
    private String udid;
    private String attribution;

    public AdIdBean(String adid, String udid, String attribution) {
        this.adid = adid;
        this.udid = udid;
        this.attribution = attribution;
    }

    public String getAdid() {
        return adid;
    }

    public String getUdid() {
        return udid;
    }

    public String getAttribution() {
        return attribution;
    }
}
