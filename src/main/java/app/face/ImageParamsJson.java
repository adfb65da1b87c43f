/*
 * Serializes one Capture as JSON with a fixed ".JPG" format, its source type, a detectAll flag and
 * base64 JPEG data, returning null instead of throwing when any step fails, so callers must check
 * for null.
 */
package app.face;

import logging.Logger2;

import app.snapshot.Capture;

import org.json.JSONObject;

final class ImageParamsJson {

    private final Capture image;

    ImageParamsJson(Capture image) {
        this.image = image;
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("format", ".JPG");
            jsonObject.put("type", image.getSource().getValue());
            jsonObject.put("detectAll", image.isEnabled());
            jsonObject.put("data", image.toBase64Jpeg());
            return jsonObject;
        } catch (Exception e) {
            Logger2.error(e);
            return null;
        }
    }
}
