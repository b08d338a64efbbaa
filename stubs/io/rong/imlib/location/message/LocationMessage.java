// Stand-in for io.rong.imlib.location.message.LocationMessage (RongCloud IMLib): a shared
// location (latitude, longitude, place name).
package io.rong.imlib.location.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent implements Parcelable {
    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel in) {
            return obtain(in.readDouble(), in.readDouble(), in.readString());
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };

    private double lat;
    private double lng;
    private String poi;

    public static LocationMessage obtain(double lat, double lng, String poi) {
        LocationMessage m = new LocationMessage();
        m.lat = lat;
        m.lng = lng;
        m.poi = poi;
        return m;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only latitude, longitude and place name cross a parcel, so an extra set on the base
        // class is lost, unlike RongCloud's message classes, which parcel their extra too.
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(poi);
    }
}
