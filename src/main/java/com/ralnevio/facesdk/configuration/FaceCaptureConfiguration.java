/*
 * Holds, builds and parcels the face capture settings. The Builder carries the defaults, and
 * build() passes it to the private constructor. writeToParcel appends controlsVisible after the
 * base fields. CREATOR reads them back in that same order into a fresh Builder, so the two must
 * change together.
 */
package com.ralnevio.facesdk.configuration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of the face capture screen.
 */
public final class FaceCaptureConfiguration extends CameraConfiguration {
    public static final Parcelable.Creator<FaceCaptureConfiguration> CREATOR = new Parcelable.Creator<FaceCaptureConfiguration>() {
        @Override
        public FaceCaptureConfiguration createFromParcel(Parcel parcel) {
            Builder builder = new Builder();
            // The order must match the writes: camera id, switch, toolbar and light flags,
            // fragment class, then controlsVisible.
            builder.cameraId = parcel.readInt();
            builder.cameraSwitchEnabled = parcel.readInt() != 0;
            builder.toolbarVisible = parcel.readInt() != 0;
            builder.lightButtonEnabled = parcel.readInt() != 0;
            builder.uiFragmentClass = (Class) parcel.readSerializable();
            builder.controlsVisible = parcel.readInt() != 0;
            return builder.build();
        }

        @Override
        public FaceCaptureConfiguration[] newArray(int size) {
            return new FaceCaptureConfiguration[size];
        }
    };

    private final boolean controlsVisible;

    private FaceCaptureConfiguration(Builder builder) {
        // The fourth argument is not kept by the base class, so false here has no effect.
        super(builder.cameraId, builder.cameraSwitchEnabled, builder.uiFragmentClass, false,
                builder.toolbarVisible, builder.lightButtonEnabled);
        this.controlsVisible = builder.controlsVisible;
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(controlsVisible ? 1 : 0);
    }

    /**
     * Only the camera id has a setter; CREATOR fills the other fields directly.
     */
    public static class Builder {
        /**
         * -1 lets the screen pick the first front camera.
         */
        private int cameraId = -1;
        private boolean cameraSwitchEnabled;
        private Class uiFragmentClass;
        /**
         * Toolbar, light button and controls default to shown; camera switching defaults to off.
         */
        private boolean toolbarVisible = true;
        private boolean lightButtonEnabled = true;
        private boolean controlsVisible = true;

        public Builder setCameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public FaceCaptureConfiguration build() {
            return new FaceCaptureConfiguration(this);
        }
    }
}
