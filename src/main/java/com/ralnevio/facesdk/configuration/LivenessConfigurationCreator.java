package com.ralnevio.facesdk.configuration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a LivenessConfiguration in the order its writeToParcel wrote it.
 */
final class LivenessConfigurationCreator implements Parcelable.Creator<LivenessConfiguration> {

    @Override
    public LivenessConfiguration createFromParcel(Parcel parcel) {
        LivenessConfiguration.Builder builder = new LivenessConfiguration.Builder();
        // The camera id and the switch flag are fixed for liveness (-1 and false), so they are
        // read past.
        parcel.readInt();
        parcel.readInt();
        builder.setMirrored(parcel.readInt() != 0);
        builder.setAutoCapture(parcel.readInt() != 0);
        builder.setResultClass((Class) parcel.readSerializable());
        builder.setFaceSize(parcel.readInt());
        builder.setCheckEnabled(Boolean.parseBoolean(parcel.readString()));
        builder.setFallbackClass((Class) parcel.readSerializable());
        // Written from isAutoCapture(); the vibrate flag itself is not parcelled.
        builder.setVibrate(Boolean.parseBoolean(parcel.readString()));
        builder.setCacheKey(parcel.readString());
        return LivenessConfiguration.Builder.readLivenessChecks(builder, parcel.readInt(), parcel).build();
    }

    @Override
    public LivenessConfiguration[] newArray(int size) {
        return new LivenessConfiguration[size];
    }
}
