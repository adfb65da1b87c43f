package ui;

import android.graphics.RectF;

import androidx.fragment.app.Fragment;

/**
 * The controls over the camera picture: close, light and camera switch buttons and the hint. A
 * custom one is named by CameraConfiguration.getUiFragmentClass().
 */
public abstract class FaceUi extends Fragment {

    public abstract void setScreenLightMode(boolean screenLight);

    public abstract void setScreenBrightness(float brightness);

    public abstract void setHintText(String text);

    public abstract void setLightButtonVisibility(int visibility);

    public abstract void setSwitchCameraButtonVisibility(int visibility);

    public abstract void setControlsVisibility(int visibility);

    public abstract void setOvalRect(RectF ovalRect);

    public abstract void release();

    /**
     * Implemented by the activity that shows the controls.
     */
    public interface Listener {
        void onSwapCamera();

        void onLightToggled(boolean lightOn);

        boolean isLightOn();

        void onCloseRequested();
    }
}
