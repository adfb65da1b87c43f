/*
 * Immutable settings for a liveness camera session, built through the nested Builder and passed
 * between components as a Parcelable. Builder holds defaults and setter values, and build hands it
 * to the constructor. The constructor forwards the camera fields to CameraConfiguration and keeps
 * the rest. writeToParcel appends this class's fields after the superclass's. CREATOR reads them
 * back and uses Builder.readLivenessChecks for the enum array.
 */
package com.ralnevio.facesdk.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import jl.LivenessCheck;

public final class LivenessConfiguration extends CameraConfiguration {
    public int getFaceSize() {
        return this.faceSize;
    }

    public Class getCallbackClass() {
        return this.callbackClass;
    }

    public LivenessCheck[] getLivenessChecks() {
        return this.livenessChecks;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public boolean isCheckEnabled() {
        return this.checkEnabled;
    }

    public boolean isAutoCapture() {
        return this.autoCapture;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int index;
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.getFaceSize());
        // Booleans are written as the strings "true" or "false", so the reader must parse a string
        // at this position.
        parcel.writeString(String.valueOf(this.isCheckEnabled()));
        parcel.writeSerializable(this.getCallbackClass());
        parcel.writeString(String.valueOf(this.isAutoCapture()));
        parcel.writeString(this.getCacheKey());
        LivenessCheck[] livenessChecks = this.getLivenessChecks();
        int[] intArray;
        // The count comes before the array so the reader can size its buffer; a null list is
        // written as count 0 and an empty array.
        parcel.writeInt(livenessChecks != null ? this.getLivenessChecks().length : 0);
        if (this.livenessChecks != null) {
            intArray = new int[this.livenessChecks.length];

            for (index = 0; index < this.livenessChecks.length; ++index) {
                // Checks are written as enum ordinals, so reordering the LivenessCheck constants
                // changes what existing parcels decode to.
                intArray[index] = this.livenessChecks[index].ordinal();
            }
        } else {
            intArray = new int[0];
        }

        parcel.writeIntArray(intArray);
    }

    public static final Parcelable.Creator<LivenessConfiguration> CREATOR;
    private final String cacheKey;
    private final boolean checkEnabled;
    private final Class callbackClass;
    private final LivenessCheck[] livenessChecks;
    private final int faceSize;
    private final boolean autoCapture;

    protected LivenessConfiguration(Builder builder) {
        // autoCapture goes both to the superclass and to this class's own field.
        super(builder.cameraId, false, builder.resultClass, false, builder.mirrored, builder.autoCapture);
        this.faceSize = builder.faceSize;
        this.checkEnabled = builder.checkEnabled;
        // The value returned by getCallbackClass is the builder's fallback class.
        this.callbackClass = builder.fallbackClass;
        this.autoCapture = builder.autoCapture;
        this.cacheKey = builder.cacheKey;
        this.livenessChecks = builder.livenessChecks;
    }

    static {
        CREATOR = new LivenessConfigurationCreator();
    }

    public static class Builder {
        /**
         * Reads count ordinals and maps each one to its LivenessCheck. readIntArray throws if
         * count differs from the length written with the array, and an ordinal outside values()
         * throws ArrayIndexOutOfBoundsException.
         */
        static LivenessConfiguration.Builder readLivenessChecks(LivenessConfiguration.Builder builder, int count, Parcel parcel) {
            int[] livenessChecks = new int[count];
            parcel.readIntArray(livenessChecks);
            LivenessCheck[] checks = new LivenessCheck[count];

            for (int index = 0; index < count; ++index) {
                checks[index] = LivenessCheck.values()[livenessChecks[index]];
            }

            builder.livenessChecks = checks;
            return builder;
        }

        private int cameraId;
        private Class resultClass;
        private boolean mirrored;
        private Class fallbackClass;
        private boolean autoCapture;
        private boolean checkEnabled;
        private boolean vibrate;
        private int faceSize;
        private String cacheKey;
        private LivenessCheck[] livenessChecks;

        public Builder() {
            // Defaults are camera id -1, mirroring, checks enabled, vibration and auto capture on,
            // and an empty check list. faceSize stays 0 until a positive value is set.
            this.cameraId = -1;
            this.mirrored = true;
            this.checkEnabled = true;
            this.vibrate = true;
            this.livenessChecks = new LivenessCheck[0];
            this.autoCapture = true;
        }

        public LivenessConfiguration build() {
            return new LivenessConfiguration(this);
        }

        public LivenessConfiguration.Builder setFallbackClass(Class fallbackClass) {
            this.fallbackClass = fallbackClass;
            return this;
        }

        public LivenessConfiguration.Builder setResultClass(Class resultClass) {
            this.resultClass = resultClass;
            return this;
        }

        public LivenessConfiguration.Builder setFaceSize(int faceSize) {
            // Zero or negative sizes are ignored and the previous value is kept.
            if (faceSize > 0) {
                this.faceSize = faceSize;
            }

            return this;
        }

        public LivenessConfiguration.Builder setMirrored(boolean mirrored) {
            this.mirrored = mirrored;
            return this;
        }

        public LivenessConfiguration.Builder setAutoCapture(boolean autoCapture) {
            this.autoCapture = autoCapture;
            return this;
        }

        public LivenessConfiguration.Builder setCheckEnabled(boolean checkEnabled) {
            this.checkEnabled = checkEnabled;
            return this;
        }

        public LivenessConfiguration.Builder setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
            return this;
        }

        public LivenessConfiguration.Builder setLivenessChecks(LivenessCheck... livenessChecks) {
            // Stores the varargs array as given; a null array leaves livenessChecks null, which
            // writeToParcel encodes as zero checks.
            this.livenessChecks = livenessChecks;
            return this;
        }

        public LivenessConfiguration.Builder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }
    }
}
