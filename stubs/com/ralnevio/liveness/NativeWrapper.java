package com.ralnevio.liveness;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the native Liveness Core library, which can't be had here. Plain Java: every
 * answer is computed from the inputs (resource bytes, frame size, frame pixels, session progress).
 * Frames come in the sensor's orientation; each is turned upright by the session's rotationAngle
 * (clockwise) and ovals, face boxes and the best shot are given in upright coordinates.
 * Ops: 0 init, 1 start session, 2 frame or abort, 3 deinit. Raw status: 0 OK, 1 in progress,
 * 2 finished without a best shot, 3 error.
 */
public final class NativeWrapper {
    /** Reading it loads the class (the real library loads its .so here). */
    public static int a = 1;

    public static final class Result {
        public int code;
        public String response;
        public byte[] data;
    }

    private static final int FIT = 0, TURN = 1, NEAR = 2, SUCCESS = 3;
    private static final int READY_FRAMES = 5, MAX_FRAMES = 300;

    private boolean initialised, running;
    private int width, height, frameWidth, frameHeight, turn, channels, scenario, minBrightness;
    private int innerX, outerX;
    private String publicKey = "";
    private int stage, frames, readyFrames, targetSector;
    private byte[] bestShot;

    public Result Process(Context context, int op, byte[] payload, String params) {
        try {
            switch (op) {
                case 0:
                    return init(payload, new JSONObject(params == null ? "{}" : params));
                case 1:
                    return start(params);
                case 2:
                    if (payload == null && params != null && new JSONObject(params).optBoolean("abortSession")) {
                        return abort();
                    }
                    return frame(payload);
                case 3:
                    return deinit();
                default:
                    return error("unknown op " + op);
            }
        } catch (JSONException e) {
            return error("bad params: " + e.getMessage());
        }
    }

    private Result init(byte[] resource, JSONObject params) throws JSONException {
        int size = params.optInt("resourceDatSize", -1);
        if (resource == null || resource.length == 0 || size != resource.length) {
            return error("resource missing or size mismatch");
        }
        initialised = true;
        return result(0, new JSONObject().put("resourceDatSize", size).put("crc32", crc(resource)), null);
    }

    private Result start(String params) throws JSONException {
        if (!initialised) {
            return error("core not initialised");
        }
        JSONObject config = params == null ? null : new JSONObject(params).optJSONObject("config");
        if (config == null) {
            return error("no config");
        }
        int w = config.optInt("frameWidth"), h = config.optInt("frameHeight");
        if (w <= 0 || h <= 0) {
            return error("bad frame size " + w + "x" + h);
        }
        frameWidth = w;
        frameHeight = h;
        turn = (config.optInt("rotationAngle") % 360 + 360) % 360;
        width = turn % 180 == 0 ? w : h;
        height = turn % 180 == 0 ? h : w;
        channels = config.optInt("numChannels", 3);
        scenario = config.optInt("scenario", 1);
        minBrightness = config.optInt("minBrightness", 40);
        innerX = width * 3 / 16;
        outerX = width / 4;
        publicKey = crc(params.getBytes(StandardCharsets.UTF_8));
        running = true;
        stage = FIT;
        frames = readyFrames = targetSector = 0;
        bestShot = null;
        JSONArray ovals = new JSONArray().put(oval(innerX)).put(oval(outerX));
        return result(0, new JSONObject().put("ovals", ovals).put("numSectors", 8).put("numSteps", scenario == 1 ? 1 : 3), null);
    }

    private JSONObject oval(int axisX) throws JSONException {
        JSONObject center = new JSONObject().put("x", width / 2).put("y", height / 2);
        return new JSONObject().put("axisX", axisX).put("axisY", axisX * 13 / 10).put("center", center);
    }

    private Result abort() throws JSONException {
        if (!initialised) {
            return error("core not initialised");
        }
        running = false;
        return result(0, state(new JSONObject(), bestShot != null ? 0 : 2, 0, 0), bestShot);
    }

    private Result frame(byte[] frame) throws JSONException {
        int pixels = width * height;
        if (!running || frame == null || frame.length < pixels) {
            return error(running ? "frame too short" : "no session");
        }
        int[] bright = new int[pixels];
        boolean interleaved = frame.length >= pixels * channels && channels >= 3;
        long sum = 0;
        for (int i = 0; i < pixels; i++) {
            int x = i % width, y = i / width;
            // The sensor's pixel that lands on the upright pixel (x, y).
            int sx = turn == 0 ? x : turn == 90 ? y : turn == 180 ? frameWidth - 1 - x : frameWidth - 1 - y;
            int sy = turn == 0 ? y : turn == 90 ? frameHeight - 1 - x : turn == 180 ? frameHeight - 1 - y : x;
            int s = sy * frameWidth + sx, o = s * channels;
            bright[i] = interleaved ? ((frame[o] & 0xff) + (frame[o + 1] & 0xff) + (frame[o + 2] & 0xff)) / 3 : frame[s] & 0xff;
            sum += bright[i];
        }
        int mean = (int) (sum / pixels);
        if (++frames > MAX_FRAMES) {
            running = false;
            return result(0, state(new JSONObject(), 2, 0, 0), bestShot);
        }

        int message, currSector = 0;
        boolean good = false;
        JSONObject body = new JSONObject();
        int[] box = mean < minBrightness ? null : faceBox(bright, mean + 40);
        if (mean < minBrightness) {
            message = 8;
        } else if (box == null) {
            message = 1;
        } else if (box[4] > 1) {
            message = 6;
        } else {
            int x0 = box[0], y0 = box[1], x1 = box[2], y1 = box[3];
            int hw = (x1 - x0 + 1) / 2, dx = (x0 + x1) / 2 - width / 2, dy = (y0 + y1) / 2 - height / 2;
            int outerY = outerX * 13 / 10, tol = outerX - innerX;
            int min = stage == NEAR ? outerX : innerX, max = stage == NEAR ? outerX * 3 / 2 : outerX;
            body.put("facePosition", new JSONObject().put("x", x0).put("y", y0).put("width", x1 - x0 + 1).put("height", y1 - y0 + 1));
            JSONObject orientation = new JSONObject().put("pitch", 45.0 * dy / outerY).put("roll", 0).put("yaw", 45.0 * dx / outerX);
            JSONObject faces = new JSONObject().put("faces", new JSONArray().put(new JSONObject().put("orientation", orientation)));
            body.put("debugOutput", new JSONObject().put("cft", false).put("frameResult", faces));
            if (stage == TURN) {
                if ((long) dx * dx + (long) dy * dy >= (long) tol * tol) {
                    currSector = 1 + (int) (((Math.toDegrees(Math.atan2(-dy, dx)) + 360) % 360) / 45);
                }
                good = currSector == targetSector;
                message = good ? 2 : 7;
            } else if (hw < min) {
                message = 3;
            } else if (hw > max) {
                message = 4;
            } else if (Math.abs(dx) > tol || Math.abs(dy) > tol) {
                message = 1;
            } else {
                message = 5;
                good = true;
                bestShot = bmp(bright, x0, y0, x1, y1);
            }
        }
        readyFrames = good ? readyFrames + 1 : 0;
        body.put("readiness", Math.min(1.0, readyFrames / (double) READY_FRAMES));
        if (readyFrames == READY_FRAMES) {
            readyFrames = 0;
            if (stage == FIT && scenario == 0) {
                stage = TURN;
                CRC32 crc = new CRC32();
                crc.update(publicKey.getBytes(StandardCharsets.UTF_8));
                targetSector = 1 + (int) (crc.getValue() % 8);
            } else {
                stage = stage == TURN ? NEAR : SUCCESS;
            }
        }
        int status = 1;
        if (stage == SUCCESS) {
            running = false;
            status = 0;
            body.put("images", new JSONArray().put(Base64.getEncoder().encodeToString(bestShot)));
        }
        return result(0, state(body, status, message, currSector), status == 0 ? bestShot : null);
    }

    /** Bounding box {x0, y0, x1, y1, blobs} of the pixels at or over the threshold; null if none. */
    private int[] faceBox(int[] bright, int threshold) {
        int x0 = width, y0 = height, x1 = -1, y1 = -1;
        boolean[] column = new boolean[width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bright[y * width + x] >= threshold) {
                    column[x] = true;
                    x0 = Math.min(x0, x);
                    x1 = Math.max(x1, x);
                    y0 = Math.min(y0, y);
                    y1 = Math.max(y1, y);
                }
            }
        }
        if (x1 < 0) {
            return null;
        }
        int gap = Math.max(2, width / 20), blobs = 0, empty = gap;
        for (int x = x0; x <= x1; x++) {
            if (column[x]) {
                if (empty >= gap) {
                    blobs++;
                }
                empty = 0;
            } else {
                empty++;
            }
        }
        return new int[]{x0, y0, x1, y1, blobs};
    }

    /** 24-bit grey BMP of the box, sampled so that its longer side is at most 256 px. */
    private byte[] bmp(int[] bright, int x0, int y0, int x1, int y1) {
        int step = (Math.max(x1 - x0, y1 - y0) + 256) / 256;
        int w = (x1 - x0 + step) / step, h = (y1 - y0 + step) / step, row = (w * 3 + 3) & ~3;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] header = {0x4d42, 2, 54 + row * h, 4, 0, 4, 54, 4, 40, 4, w, 4, h, 4, 1, 2, 24, 2, 0, 4, row * h, 4, 2835, 4, 2835, 4, 0, 4, 0, 4};
        for (int i = 0; i < header.length; i += 2) {
            for (int b = 0; b < header[i + 1]; b++) {
                out.write(header[i] >> (8 * b));
            }
        }
        for (int y = h - 1; y >= 0; y--) {
            for (int x = 0; x < w; x++) {
                int v = bright[(y0 + y * step) * width + x0 + x * step];
                out.write(v);
                out.write(v);
                out.write(v);
            }
            for (int p = w * 3; p < row; p++) {
                out.write(0);
            }
        }
        return out.toByteArray();
    }

    private Result deinit() throws JSONException {
        if (!initialised) {
            return error("core not initialised");
        }
        initialised = running = false;
        bestShot = null;
        return result(0, new JSONObject(), null);
    }

    private JSONObject state(JSONObject body, int status, int message, int currSector) throws JSONException {
        return body.put("status", status).put("message", message).put("processingStage", stage == NEAR ? 1 : 0)
                .put("currSector", currSector).put("targetSector", targetSector).put("publicKey", publicKey).put("processCommandRes", 0);
    }

    private static String crc(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return Long.toHexString(crc.getValue());
    }

    private static Result error(String reason) {
        try {
            return result(3, new JSONObject().put("error", reason), null);
        } catch (JSONException e) {
            return result(3, null, null);
        }
    }

    private static Result result(int code, JSONObject body, byte[] data) {
        Result result = new Result();
        result.code = code;
        result.response = body == null ? null : body.toString();
        result.data = data;
        return result;
    }
}
