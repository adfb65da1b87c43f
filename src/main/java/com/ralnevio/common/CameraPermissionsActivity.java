/*
 * Trampoline activity. When the camera permission is already held it forwards at once; otherwise
 * it asks and forwards from the result. Either way it launches the class stored in the
 * camActivityType extra, copies every launching extra, and adds PermissionGranted and
 * AnyCameraAvailable. It then finishes, so it leaves no entry on the back stack.
 */
package com.ralnevio.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the camera permission, then starts the capture screen named by the "camActivityType"
 * extra with the launching extras and the outcome.
 */
public class CameraPermissionsActivity extends Activity {
    /**
     * The request code ties the result callback to this request.
     */
    private static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            startCapture(true);
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA)
            startCapture(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    private void startCapture(boolean granted) {
        Class<?> activityType = (Class<?>) getIntent().getSerializableExtra("camActivityType");
        Intent intent = new Intent(this, activityType)
                .putExtras(getIntent())
                .putExtra("PermissionGranted", granted)
                .putExtra("AnyCameraAvailable", Camera.getNumberOfCameras() > 0);
        startActivity(intent);
        finish();
    }
}
