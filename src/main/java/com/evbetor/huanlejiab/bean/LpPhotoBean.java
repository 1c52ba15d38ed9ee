/*
 * Groups a type label with a list of photos, so the group can be passed between Android components
 * either as a Parcelable or as a Serializable. On the parcel path, writeToParcel writes the fields
 * in a fixed order and the Parcel constructor reads them back in that same order, using
 * PhotoBean's CREATOR to rebuild the list. PhotoBean follows the same pattern for its three
 * strings.
 */
package com.evbetor.huanlejiab.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of pictures of a project or house type ("图片", "视频", "VR实景图", "户型图", "VR交标").
 */
public class LpPhotoBean implements Parcelable, Serializable {

    private String type;
    private ArrayList<PhotoBean> photoList;

    public LpPhotoBean(String type, ArrayList<PhotoBean> photoList) {
        this.type = type;
        this.photoList = photoList;
    }

    /**
     * Reads type first and then the photo list, mirroring writeToParcel; changing the order on
     * only one side would misalign the fields. A null list written by writeTypedList comes back as
     * null.
     */
    protected LpPhotoBean(Parcel in) {
        type = in.readString();
        photoList = in.createTypedArrayList(PhotoBean.CREATOR);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<PhotoBean> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(ArrayList<PhotoBean> photoList) {
        this.photoList = photoList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        // Each PhotoBean is written through its own writeToParcel, so PhotoBean's field order also
        // decides the layout of this parcel.
        dest.writeTypedList(photoList);
    }

    /**
     * The Android framework looks up this static field by the name CREATOR; it rebuilds instances
     * through the Parcel constructor.
     */
    public static final Creator<LpPhotoBean> CREATOR = new Creator<LpPhotoBean>() {
        @Override
        public LpPhotoBean createFromParcel(Parcel in) {
            return new LpPhotoBean(in);
        }

        @Override
        public LpPhotoBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new LpPhotoBean[size];
        }
    };

    public static class PhotoBean implements Parcelable, Serializable {

        private String url;
        private String id;
        private String tilte;

        public PhotoBean(String url, String id, String tilte) {
            this.url = url;
            this.id = id;
            this.tilte = tilte;
        }

        /**
         * Must read url, id and tilte in the same order that writeToParcel writes them. Because
         * all three are strings, swapping two of them would put values into the wrong fields
         * without any error.
         */
        protected PhotoBean(Parcel in) {
            url = in.readString();
            id = in.readString();
            tilte = in.readString();
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTilte() {
            return tilte;
        }

        public void setTilte(String tilte) {
            this.tilte = tilte;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(id);
            dest.writeString(tilte);
        }

        public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
            @Override
            public PhotoBean createFromParcel(Parcel in) {
                return new PhotoBean(in);
            }

            @Override
            public PhotoBean[] newArray(int size) {
                return new PhotoBean[size];
            }
        };
    }
}
