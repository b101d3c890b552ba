/*
 * Wraps a single QuizKeyLives so that it can be passed as a Parcelable, writing and reading only
 * that one nested object.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.genericcomponents.QuizKeyLives;

public class QuizKeysData implements Parcelable{
	
	private QuizKeyLives data;
	
	/**
	 * Private, so CREATOR is the only path to a new instance from outside the class. It reads the
	 * nested object with its own class loader, and a null that was written comes back as null.
	 */
	private QuizKeysData(Parcel source) {
		data = source.readParcelable(QuizKeyLives.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<QuizKeysData> CREATOR = new Parcelable.Creator<QuizKeysData>()
    {
        @Override
        public QuizKeysData createFromParcel(Parcel source)
        {
            return new QuizKeysData(source);
        }

        @Override
        public QuizKeysData[] newArray(int size)
        {
            return new QuizKeysData[size];
        }
    };
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeParcelable(data, flags);
    }

	public QuizKeyLives getData() {
		return data;
	}

	public void setData(QuizKeyLives data) {
		this.data = data;
	}
}
