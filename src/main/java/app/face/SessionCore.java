/*
 * Wraps one shared native processor behind static calls that build JSON parameters, time each call
 * and log its result. initSession creates the processor from a resource file, startSession sends a
 * session config merged with device metadata, processFrame passes frame bytes, abortSession ends a
 * session, and deinitSession releases the processor so initSession can run again. Every call other
 * than initSession returns null while no processor exists.
 */
package app.face;

import logging.Logger2;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

abstract class SessionCore {

    /**
     * Null before initSession succeeds and after deinitSession; static, so all callers share it.
     */
    private static NativeProcessor engine;

    static CoreResponse abortSession() {
        Logger2.debug("abort session");
        if (engine == null) {
            return null;
        }
        String params = "{\"abortSession\": true}";
        Logger2.debug(String.format("params: %s", params));
        final long current = System.currentTimeMillis();
        CoreResponse result = engine.process(3, null, params);
        long processTime = System.currentTimeMillis() - current;
        Logger2.debug(String.format("Core process time %s ms", processTime));
        // Long results are cut to their first 3000 characters in the log only; the full result is
        // returned.
        Logger2.debug(String.format("Result abort session: %s", result.toString().length() > 3000 ? result.toString().substring(0, 3000) : result));
        return result;
    }

    /**
     * Starts from the previous response's JSON when one is given, else an empty object, and sets
     * config fields in place, keeping any other keys from that response. If the previous JSON
     * cannot be parsed, the exception skips every put and the plain "{}" is sent.
     */
    static CoreResponse startSession(DetectResponse prevResponse, int frameWidth, int frameHeight, int angle, int displayBrightness, int batteryLevel, float fov, float focalLength, Integer minBrightness) {
        if (engine == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        try {
            if (prevResponse != null) {
                obj = new JSONObject(prevResponse.json);
            }

            // scenario 1 when the previous response brings no config
            JSONObject config = obj.optJSONObject("config");
            int scenario;
            if (config == null) {
                config = new JSONObject();
                obj.put("config", config);
                scenario = 1;
            } else {
                scenario = 0;
            }
            config.put("scenario", scenario);
            config.put("frameWidth", frameWidth);
            config.put("frameHeight", frameHeight);
            config.put("fov", fov);
            config.put("focalLength", focalLength);
            // Fixed on every start: three channels and debug output on.
            config.put("numChannels", 3);
            config.put("rotationAngle", angle);
            config.put("debugOutput", true);
            // Left out when null, so a minBrightness already in the previous config stays as it
            // was.
            if (minBrightness != null) {
                config.put("minBrightness", minBrightness);
            }

            JSONObject metadata = obj.optJSONObject("metadata");
            if (metadata == null) {
                metadata = new JSONObject();
                obj.put("metadata", metadata);
            }
            // Metadata is filled in place inside obj, so the device details become part of params
            // below.
            DeviceInfo.appendDeviceInfo(displayBrightness, batteryLevel, metadata);
        } catch (JSONException e) {
            Logger2.error(e);
        }
        String params = obj.toString();
        Logger2.debug("Start new session with: " + params);
        CoreResponse result = engine.process(2, null, params);
        Logger2.debug("Start new session result: " + result);
        return result;
    }

    /**
     * Returns null without touching the processor when one already exists or the file is null; a
     * NullPointerException from the constructor also returns null and leaves engine null. The file
     * length is sent in params alongside the bytes.
     */
    static CoreResponse initSession(byte[] coreDatFile) {
        if (engine != null || coreDatFile == null) {
            return null;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("resourceDatSize", coreDatFile.length);
        } catch (JSONException e) {
            Logger2.error(e);
        }

        try {
            engine = new NativeProcessor();
        } catch (NullPointerException e) {
            return null;
        }

        final long current = System.currentTimeMillis();
        CoreResponse result = engine.process(1, coreDatFile, params.toString());
        final long processTime = System.currentTimeMillis() - current;

        Logger2.debug("Init result, " + processTime + " ms: " + result);
        return result;
    }

    static CoreResponse processFrame(byte[] matData, String params) {
        if (engine == null) {
            return null;
        }
        // Pads to a multiple of 4 with zero bytes; for example, a 10-byte frame gets 2 more bytes
        // and is sent as 12.
        if (matData != null && matData.length % 4 != 0) {
            Logger2.debug("Frame buffer length is not a multiple of 4");
            int length = matData.length + (4 - matData.length % 4);
            ByteBuffer buffer = ByteBuffer.wrap(new byte[length]);
            buffer.put(matData);
            matData = buffer.array();
        }
        Logger2.debug(String.format("Frame params: %s", params));
        final long current = System.currentTimeMillis();
        CoreResponse result = engine.process(3, matData, params);
        long processTime = System.currentTimeMillis() - current;
        Logger2.debug(String.format("Performance: Core process time %s ms", processTime));
        Logger2.debug(String.format("Result: %s", result.toString().length() > 3000 ? result.toString().substring(0, 3000) : result));
        return result;
    }

    static CoreResponse deinitSession() {
        if (engine == null) {
            return null;
        }
        final long current = System.currentTimeMillis();
        CoreResponse result = engine.process(4, null, null);
        final long processTime = System.currentTimeMillis() - current;
        Logger2.debug("Deinit result: " + result);
        Logger2.debug("Deinit time, ms: " + processTime);
        // The reference is dropped after the call whatever its result, so a later initSession can
        // create a new processor.
        engine = null;
        return result;
    }

}
