/*
 * Gathers device, app and camera details into org.json objects for request metadata. The static
 * fields are set elsewhere and read each time appendDeviceInfo runs, so their values at that
 * moment are what gets written. addCameraInfo appends one camera's description to an array the
 * caller supplies. getUserId keeps a single random identifier in the default shared preferences.
 */
package app.face;

import logging.Logger2;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Size;

import com.ralnevio.facesdk.FaceSdk;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceInfo {

    /**
     * Read on each appendDeviceInfo call; while null, no "location" key is written.
     */
    public static Location location;
    public static String hostAppId;
    public static String hostAppVersion;
    public static String userId;
    public static String cameraId;
    public static JSONArray cameraInfo;

    public static int getBatteryLevel(Context context) {
        return ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * Writes into the given object and returns it, or into a new one when null is passed. In
     * org.json, putting a null value removes the key, so an unset hostAppId, hostAppVersion,
     * userId or cameraInfo leaves its key absent rather than null.
     */
    public static JSONObject appendDeviceInfo(int displayBrightness, int batteryLevel, JSONObject jsonObject) {

        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        try {
            jsonObject.put("platform", "Android");
            jsonObject.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("sdkVersion", FaceSdk.getInstance().getVersion());
            jsonObject.put("hostAppVersion", hostAppVersion);
            jsonObject.put("hostAppId", hostAppId);
            jsonObject.put("deviceModel", Build.MODEL);
            jsonObject.put("displayBrightness", displayBrightness);
            jsonObject.put("batteryLevel", batteryLevel);

            JSONObject cameraState = new JSONObject();
            try {
                cameraState.put("cameraID", cameraId);
            } catch (JSONException e) {
                e.printStackTrace();
                cameraState = null;
            }

            // The object holding cameraId goes under "currentCameraInfo" and the static camera
            // array under "cameraState"; if building the object failed, cameraState is null and
            // its key is removed.
            jsonObject.put("currentCameraInfo", cameraState);
            jsonObject.put("cameraState", cameraInfo);
            jsonObject.put("userID", userId);

            if (location != null) {
                JSONObject locationJSON = new JSONObject();
                locationJSON.put("lon", location.getLongitude());
                locationJSON.put("lat", location.getLatitude());
                jsonObject.put("location", locationJSON);
            }
        } catch (JSONException e) {
            // A JSONException ends filling early, and keys already put stay in the returned
            // object.
            Logger2.error(e);
        }

        return jsonObject;
    }

    /**
     * Appends one JSON entry per call; for example a Size of 1920 by 1080 becomes the string
     * "1920x1080". A NaN or infinite float makes put throw, and then nothing is appended for that
     * camera.
     */
    public static void addCameraInfo(JSONArray jsonArray, String cameraId, String facing, int orientation, int hardwareLevel, Size[] resolutionList, float focalLength, float horizontalViewAngle, float verticalViewAngle, int minISO, int maxISO) {
        JSONObject cameraJSON = new JSONObject();
        try {
            cameraJSON.put("cameraID", cameraId);
            cameraJSON.put("facing", facing);
            cameraJSON.put("orientation", orientation);
            cameraJSON.put("hardwareLevel", hardwareLevel);
            cameraJSON.put("focalLength", focalLength);
            cameraJSON.put("horizontalViewAngle", horizontalViewAngle);
            cameraJSON.put("verticalViewAngle", verticalViewAngle);
            cameraJSON.put("maxISO", maxISO);
            cameraJSON.put("minISO", minISO);

            JSONArray resolutions = new JSONArray();
            // A null resolution list still yields an empty "resolution" array.
            if (resolutionList != null) {
                for (Size resolution : resolutionList) {
                    resolutions.put(resolution.getWidth() + "x" + resolution.getHeight());
                }
            }

            cameraJSON.put("resolution", resolutions);
            jsonArray.put(cameraJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored identifier, or creates and saves a random UUID on the first call. apply
     * writes to disk asynchronously, but the in-memory preferences already hold the value, so an
     * immediate second call returns the same id.
     */
    public static String getUserId(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String id = preferences.getString("RGLUserID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("RGLUserID", id).apply();
        }
        return id;
    }
}
