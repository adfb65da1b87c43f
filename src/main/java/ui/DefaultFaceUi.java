/*
 * Builds a capture-screen overlay in code, with no layout file: a top row of close, light and
 * camera-switch buttons and a white hint text. Button taps go to the hosting activity, which must
 * implement Listener. Every setter stores its value and then calls apply, which copies all stored
 * values onto the views once they exist; onViewCreated replays them, so calls made earlier are
 * kept. release drops the listener so taps stop reaching the activity.
 */
package ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.R;

/**
 * Controls built in code: a row of close, light and switch buttons and a hint above the oval.
 * Values set before the view exists are applied when it is created.
 */
public class DefaultFaceUi extends FaceUi {
    /**
     * The hosting activity, cast in onAttach and set to null by release; the click handlers and
     * setScreenBrightness check for null.
     */
    private Listener listener;
    private LinearLayout controls;
    private Button lightButton;
    private Button switchButton;
    private TextView hint;
    /**
     * Pending values that apply copies onto the views; they outlive a destroyed view, while the
     * view fields are rebuilt in onCreateView.
     */
    private String hintText;
    private RectF ovalRect;
    private boolean screenLightMode;
    private int lightVisibility = View.VISIBLE;
    private int switchVisibility = View.VISIBLE;
    private int controlsVisibility = View.VISIBLE;

    public DefaultFaceUi() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the activity does not implement Listener.
        listener = (Listener) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        FrameLayout root = new FrameLayout(context);
        controls = new LinearLayout(context);
        Button closeButton = button(context, R.string.face_close, v -> {
            if (listener != null)
                listener.onCloseRequested();
        });
        lightButton = button(context, R.string.face_light, v -> {
            // Requests the opposite of the listener's current light state instead of tracking that
            // state here.
            if (listener != null)
                listener.onLightToggled(!listener.isLightOn());
        });
        switchButton = button(context, R.string.face_switch_camera, v -> {
            if (listener != null)
                listener.onSwapCamera();
        });
        controls.addView(closeButton);
        controls.addView(lightButton);
        controls.addView(switchButton);
        // Controls and hint both start at the top of the FrameLayout; apply later moves the hint
        // down with setY.
        root.addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hint = new TextView(context);
        hint.setTextColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        root.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private static Button button(Context context, int text, View.OnClickListener onClick) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(onClick);
        return button;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Copies values set before the view existed, such as a hint set right after the fragment
        // was created.
        apply();
    }

    @Override
    public void onDestroyView() {
        // Only controls and hint are cleared; apply checks controls alone, and onCreateView
        // rebuilds all the views anyway.
        controls = null;
        hint = null;
        super.onDestroyView();
    }

    private void apply() {
        // Before onCreateView or after onDestroyView there are no views, so the stored values wait
        // for the next onViewCreated.
        if (controls == null)
            return;
        controls.setVisibility(controlsVisibility);
        lightButton.setVisibility(lightVisibility);
        switchButton.setVisibility(switchVisibility);
        // Null text clears the hint. Below, with an oval top of 300 and a line height of 40, the
        // hint goes to y 220, two lines above the oval; Math.max keeps y from going below 0.
        hint.setText(hintText);
        // The hint sits just above the oval.
        if (ovalRect != null)
            hint.setY(Math.max(0, ovalRect.top - hint.getLineHeight() * 2));
    }

    @Override
    public void setScreenLightMode(boolean screenLight) {
        // Only stored; it takes effect at the next setScreenBrightness call.
        screenLightMode = screenLight;
    }

    /**
     * Full brightness while the screen lights the face, else the given brightness.
     */
    @Override
    public void setScreenBrightness(float brightness) {
        // Does nothing while the fragment is not attached to an activity.
        if (getActivity() == null)
            return;
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // For example, in screen-light mode with the light on, a requested 0.4 becomes 1.0; with
        // no listener or the light off, 0.4 is used as given.
        params.screenBrightness = screenLightMode && listener != null && listener.isLightOn() ? 1f : brightness;
        getActivity().getWindow().setAttributes(params);
    }

    @Override
    public void setHintText(String text) {
        hintText = text;
        apply();
    }

    @Override
    public void setLightButtonVisibility(int visibility) {
        lightVisibility = visibility;
        apply();
    }

    @Override
    public void setSwitchCameraButtonVisibility(int visibility) {
        switchVisibility = visibility;
        apply();
    }

    @Override
    public void setControlsVisibility(int visibility) {
        controlsVisibility = visibility;
        apply();
    }

    @Override
    public void setOvalRect(RectF ovalRect) {
        this.ovalRect = ovalRect;
        apply();
    }

    @Override
    public void release() {
        // After release, taps do nothing and setScreenBrightness no longer forces full brightness.
        listener = null;
    }
}
