/*
 * Static entry points that forward to TelemetryRecorder; setEnabled also starts or stops
 * PerfSampler, so sampling follows the recorder switch.
 */
package app.perf;

import android.app.Application;

import org.json.JSONObject;

public abstract class PerfFacade {

    public static void report(String zipPath) {
        TelemetryRecorder.deleteTelemetryFiles(zipPath);
    }

    public static String mergeJson(JSONObject from, JSONObject to) {
        return TelemetryRecorder.createTelemetryZip(from, to);
    }


    /**
     * The recorder is switched first, so the sampler's first tick comes after it. That tick is
     * scheduled with no delay on start.
     */
    public static void setEnabled(Application application, boolean enabled) {
        TelemetryRecorder.setEnabled(application, enabled);

        if (enabled) {
            PerfSampler.start(application);
        }
        else {
            PerfSampler.stop();
        }
    }

    public static String getSessionId() {
        return TelemetryRecorder.getTelemetryDir();
    }

}
