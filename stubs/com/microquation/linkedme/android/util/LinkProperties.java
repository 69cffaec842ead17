// Replacement of the deep-link SDK (not the vendor's code): a link's properties.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class LinkProperties implements Parcelable {

    private String channel;
    private String feature;
    private String stage;
    private String lmLink;
    private boolean lmNewUser;
    private final ArrayList<String> tags = new ArrayList<>();
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties() {
    }

    private LinkProperties(Parcel in) {
        channel = in.readString();
        feature = in.readString();
        stage = in.readString();
        lmLink = in.readString();
        lmNewUser = in.readInt() != 0;
        in.readStringList(tags);
        in.readMap(controlParams, String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(channel);
        out.writeString(feature);
        out.writeString(stage);
        out.writeString(lmLink);
        out.writeInt(lmNewUser ? 1 : 0);
        out.writeStringList(tags);
        out.writeMap(controlParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public void addControlParameter(String key, String value) {
        controlParams.put(key, value);
    }

    public String getLMLink() {
        return lmLink;
    }

    public void setLMLink(String lmLink) {
        this.lmLink = lmLink;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    public void setLMNewUser(boolean lmNewUser) {
        this.lmNewUser = lmNewUser;
    }
}
