package com.ralnevio.facesdk.configuration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Camera settings shared by the capture and liveness screens. Subclasses write their own fields
 * after these and carry the CREATOR.
 */
public abstract class CameraConfiguration implements Parcelable {
    private final int cameraId;
    private final boolean cameraSwitchEnabled;
    private final Class uiFragmentClass;
    private final boolean toolbarVisible;
    private final boolean lightButtonEnabled;

    /**
     * A cameraId of -1 lets the screen pick the first front camera. The fourth flag is not kept.
     */
    protected CameraConfiguration(int cameraId, boolean cameraSwitchEnabled, Class uiFragmentClass, boolean unused,
                                  boolean toolbarVisible, boolean lightButtonEnabled) {
        this.cameraId = cameraId;
        this.cameraSwitchEnabled = cameraSwitchEnabled;
        this.uiFragmentClass = uiFragmentClass;
        this.toolbarVisible = toolbarVisible;
        this.lightButtonEnabled = lightButtonEnabled;
    }

    public int getCameraId() {
        return cameraId;
    }

    public boolean isCameraSwitchEnabled() {
        return cameraSwitchEnabled;
    }

    public Class getUiFragmentClass() {
        return uiFragmentClass;
    }

    public boolean isToolbarVisible() {
        return toolbarVisible;
    }

    public boolean isLightButtonEnabled() {
        return lightButtonEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(cameraId);
        parcel.writeInt(cameraSwitchEnabled ? 1 : 0);
        parcel.writeInt(toolbarVisible ? 1 : 0);
        parcel.writeInt(lightButtonEnabled ? 1 : 0);
        parcel.writeSerializable(uiFragmentClass);
    }
}
