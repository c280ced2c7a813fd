/*
 * Writes and reads nullable parcel values as an int presence flag followed by the value; the
 * writer and reader must use the same order.
 */
package aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** Nullable values in a parcel: a 0/1 presence flag, then the value. */
public class ParcelHelper {
	public static void writeBundle(Parcel parcel, Bundle bundle) {
		if (bundle == null) {
			parcel.writeInt(0);
		} else {
			parcel.writeInt(1);
			bundle.writeToParcel(parcel, 0);
		}
	}

	public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
		// A zero flag yields null and reads nothing further from the parcel.
		return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
	}
}
