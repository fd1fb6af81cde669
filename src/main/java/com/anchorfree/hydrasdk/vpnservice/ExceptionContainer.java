/*
 * Lets a HydraException cross a Parcel through Java serialization. getException returns the stored
 * error when it is a HydraException and otherwise wraps it as an unexpected error.
 */
package com.anchorfree.hydrasdk.vpnservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.anchorfree.hydrasdk.exceptions.HydraException;

import java.io.Serializable;

/**
 * Carries an SDK error across the binder (serialized).
 */
public class ExceptionContainer implements Parcelable {
    public final Serializable error;

    public ExceptionContainer(HydraException error) {
        this.error = error;
    }

    public HydraException getException() {
        return error instanceof HydraException ? (HydraException) error : HydraException.unexpected((Throwable) error);
    }

    public static final Creator<ExceptionContainer> CREATOR = new Creator<ExceptionContainer>() {
        @Override
        public ExceptionContainer createFromParcel(Parcel source) {
            // readSerializable returns an Object, so it is cast to Throwable before
            // HydraException.cast turns it into a HydraException for the constructor.
            return new ExceptionContainer(HydraException.cast((Throwable) source.readSerializable()));
        }

        @Override
        public ExceptionContainer[] newArray(int size) {
            return new ExceptionContainer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(error);
    }
}
