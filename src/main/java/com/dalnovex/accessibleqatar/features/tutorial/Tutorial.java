/*
 * Holds one tutorial page as three resource ids and lets it travel between components as a
 * Parcelable; the Parcel constructor and writeToParcel must stay in step.
 */
package com.dalnovex.accessibleqatar.features.tutorial;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tutorial page: string and drawable resource ids of its title, image and content.
 */
public class Tutorial implements Parcelable {
    /**
     * Package-private with no getters, so only classes in this package read the ids.
     */
    int title;
    int image;
    int content;

    public Tutorial(int title, int image, int content) {
        this.title = title;
        this.image = image;
        this.content = content;
    }

    /**
     * Reads the ints in the order writeToParcel writes them; changing one order without the other
     * silently swaps title, image and content.
     */
    protected Tutorial(Parcel in) {
        title = in.readInt();
        image = in.readInt();
        content = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(title);
        dest.writeInt(image);
        dest.writeInt(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tutorial> CREATOR = new Creator<Tutorial>() {
        @Override
        public Tutorial createFromParcel(Parcel in) {
            return new Tutorial(in);
        }

        @Override
        public Tutorial[] newArray(int size) {
            return new Tutorial[size];
        }
    };
}
