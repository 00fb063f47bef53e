/*
 * Parcelable holder for one image attached to a homework: its own id, the homework id, and its
 * original and thumbnail paths. WorkFragment fills it from JSON and passes lists of it to the
 * detail screen inside an Intent bundle. writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package com.yy.user.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Homework_album implements Parcelable{
    private String homework_id;
    private String id;
    private String original_path;
    private String thumb_path;

    public Homework_album() {
    }

    /**
     * Reads in the order writeToParcel writes: homework_id, id, original_path, thumb_path.
     * Changing the order on only one side would swap values between fields.
     */
    protected Homework_album(Parcel in) {
        homework_id = in.readString();
        id = in.readString();
        original_path = in.readString();
        thumb_path = in.readString();
    }

    /**
     * Parcelable needs CREATOR to rebuild instances, for example when a list of them is read back
     * from a Bundle.
     */
    public static final Creator<Homework_album> CREATOR = new Creator<Homework_album>() {
        @Override
        public Homework_album createFromParcel(Parcel in) {
            return new Homework_album(in);
        }

        @Override
        public Homework_album[] newArray(int size) {
            return new Homework_album[size];
        }
    };

    public String getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginal_path() {
        return original_path;
    }

    public void setOriginal_path(String original_path) {
        this.original_path = original_path;
    }

    public String getThumb_path() {
        return thumb_path;
    }

    public void setThumb_path(String thumb_path) {
        this.thumb_path = thumb_path;
    }

    @Override
    public int describeContents() {
        // 0, since none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(homework_id);
        dest.writeString(id);
        dest.writeString(original_path);
        dest.writeString(thumb_path);
    }
}
