/*
 * Holds a profile record, made of an int key, two floats and six strings, and moves it through an
 * Android Parcel. Reads mirror writes one for one, in the order int, floats, strings. Any mismatch
 * shifts every later field. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.elrarix.swingpro.scene.HistoryList.container;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryPro_Container extends BaseContainer {

    public int pk;
    public float height;
    public float weight;

    public String name;
    public String birthday;
    public String home;
    public String team;
    public String academic;
    public String awarde;

    public HistoryPro_Container(){
        super();
    }

    public HistoryPro_Container(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pk);
        // Height goes before weight. A swapped read order would not fail, because both are floats;
        // the two values would simply be exchanged.
        dest.writeFloat(this.height);
        dest.writeFloat(this.weight);
        dest.writeString(this.name);
        dest.writeString(this.birthday);
        dest.writeString(this.home);
        dest.writeString(this.team);
        dest.writeString(this.academic);
        dest.writeString(this.awarde);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        this.pk = in.readInt();
        this.height = in.readFloat();
        this.weight = in.readFloat();
        // readString gives back null for any string that was written as null.
        this.name = in.readString();
        this.birthday = in.readString();
        this.home = in.readString();
        this.team = in.readString();
        this.academic = in.readString();
        this.awarde = in.readString();
    }


    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public HistoryPro_Container createFromParcel(Parcel in) {
            return new HistoryPro_Container(in);
        }

        @Override
        public HistoryPro_Container[] newArray(int size) {
            return new HistoryPro_Container[size];
        }
    };
}
