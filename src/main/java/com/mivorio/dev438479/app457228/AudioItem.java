/*
 * Parcelable with no fields: writeToParcel writes nothing and createFromParcel reads nothing but
 * returns a new instance.
 */
package com.mivorio.dev438479.app457228;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
	// Parcelable
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
	{
		@Override
		public final AudioItem createFromParcel(Parcel in)
		{
			return new AudioItem();
		}

		@Override
		public final AudioItem[] newArray(int size)
		{
			return new AudioItem[size];
		}
	};

	/**
	 * Private, so outside code gets instances only through CREATOR.
	 */
	private AudioItem()
    {
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
	}
}
