/*
 * Abstract base for Parcelable containers. Its Parcel constructor calls readFromParcel, so each
 * subclass must read fields in exactly the order writeToParcel wrote them.
 */
package com.elrarix.swingpro.scene.HistoryList.container;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseContainer implements Parcelable {
    public BaseContainer() {    }
    public BaseContainer(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() { return 0; }
    @Override
    public abstract void writeToParcel(Parcel dest, int flags);
    protected abstract void readFromParcel(Parcel in);
}
