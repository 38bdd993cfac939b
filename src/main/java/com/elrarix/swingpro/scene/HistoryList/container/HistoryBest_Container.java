/*
 * Holds one history record, made of integer fields plus date and title strings, and moves it
 * through an Android Parcel. writeToParcel writes twelve ints and then the two strings, and
 * readFromParcel reads them back in that same order. A new field must go in at the same position
 * in both methods. CREATOR rebuilds instances through the Parcel constructor, which reaches
 * readFromParcel by way of BaseContainer.
 */
package com.elrarix.swingpro.scene.HistoryList.container;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryBest_Container extends BaseContainer {

    public int pk;
    public int gamePK;
    public int proPK;
    public int best;
    public int shot;
    public int club;

    public String date;

    public String title;
    public int sex;
    public int idx_toppause;
    public int idx_startdown;
    public int idx_impact;

    public int hand;
    public int calibration;

    public HistoryBest_Container(){
        super();
    }

    /**
     * BaseContainer's constructor calls readFromParcel, which fills every field from the parcel.
     */
    public HistoryBest_Container(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pk);
        dest.writeInt(this.gamePK);
        dest.writeInt(this.proPK);
        dest.writeInt(this.best);
        dest.writeInt(this.shot);
        dest.writeInt(this.club);
        // sex follows club here, matching the read order rather than the declaration order.
        dest.writeInt(this.sex);
        dest.writeInt(this.idx_toppause);
        dest.writeInt(this.idx_startdown);
        dest.writeInt(this.idx_impact);
        dest.writeInt(this.hand);
        dest.writeInt(this.calibration);
        // The strings come after all the ints, even though date is declared among them.
        dest.writeString(this.date);
        dest.writeString(this.title);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        this.pk = in.readInt();
        this.gamePK = in.readInt();
        this.proPK = in.readInt();
        this.best = in.readInt();
        this.shot = in.readInt();
        this.club = in.readInt();
        this.sex = in.readInt();
        this.idx_toppause = in.readInt();
        this.idx_startdown = in.readInt();
        this.idx_impact = in.readInt();
        this.hand = in.readInt();
        this.calibration = in.readInt();
        this.date = in.readString();
        this.title = in.readString();
    }


    /**
     * The Parcelable framework finds this static field by name to recreate instances and arrays.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public HistoryBest_Container createFromParcel(Parcel in) {
            return new HistoryBest_Container(in);
        }

        @Override
        public HistoryBest_Container[] newArray(int size) {
            return new HistoryBest_Container[size];
        }
    };
}
