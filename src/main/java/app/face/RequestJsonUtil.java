/*
 * Builds the JSON request body for face detection from a DetectRequest. buildRequestJson is the
 * entry point: it nests processParamToJson's object under processParam, then adds the image and an
 * optional tag. processParamToJson writes scenario and onlyCentralFace, then hands off to
 * putAttributes, putQuality and ResultJson.putOutputParams. Most helpers catch JSONException and
 * print it, so a failed field is dropped rather than aborting the request.
 */
package app.face;

import logging.Logger2;

import android.graphics.Color;
import android.util.Size;

import model.AttributeConfig;
import model.ColorAttributeConfig;
import model.CropConfig;
import detection.DetectRequest;
import model.ProcessParam;
import model.RangeConfig;

import java.util.List;

import types.AttributeType;
import enums.ErrorCode;

import exception.DetectException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class RequestJsonUtil {

    /**
     * Keys are added only when their source is non-null; if an exception occurs partway through,
     * the keys already written stay and the partial object is returned.
     */
    static JSONObject processParamToJson(DetectRequest detectRequest) {
        JSONObject json = new JSONObject();
        try {
            if (detectRequest.getScenario() != null) {
                json.put("scenario", detectRequest.getScenario());
            }
            if (detectRequest.getProcessParam() != null) {
                ProcessParam processParam = detectRequest.getProcessParam();
                if (processParam.getOnlyCentralFace() != null) {
                    json.put("onlyCentralFace", processParam.getOnlyCentralFace());
                }
                putAttributes(json, processParam.getAttributes());
                putQuality(json, processParam.getQualities());
                ResultJson.putOutputParams(json, processParam.getOutputParams());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Writes a crop object only when both the crop and its type are present; padColor and
     * returnOriginalRect are optional.
     */
    static void putCrop(JSONObject json, CropConfig crop) {
        if (crop == null || crop.getType() == null) return;
        try {
            JSONObject jsonCrop = new JSONObject();
            putColor(jsonCrop, "padColor", crop.getPadColor());

            Size size = crop.getSize();
            if (size != null) {
                // A failure here drops only size, so type and the other keys are still written.
                try {
                    JSONArray sizeArray = new JSONArray();
                    // Size goes out as [height, width], so a Size with width 640 and height 480
                    // gives [480, 640].
                    sizeArray.put(size.getHeight());
                    sizeArray.put(size.getWidth());
                    jsonCrop.put("size", sizeArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            jsonCrop.put("type", crop.getType().getValue());
            if (crop.getReturnOriginalRect() != null) {
                jsonCrop.put("returnOriginalRect", crop.getReturnOriginalRect());
            }

            json.put("crop", jsonCrop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the RGB channels as [r, g, b] and drops alpha, so 0xFF102030 gives [16, 32, 48];
     * a null color writes nothing.
     */
    static void putColor(JSONObject json, String name, Integer color) {
        if (color == null) return;
        try {
            JSONArray colorArray = new JSONArray();
            colorArray.put(Color.red(color));
            colorArray.put(Color.green(color));
            colorArray.put(Color.blue(color));

            json.put(name, colorArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces {"attributes": {"config": [{"name": value}, ...]}}, and json gets the key only
     * after the whole array is built.
     */
    static void putAttributes(JSONObject json, List<AttributeType> attributes) {
        if (attributes == null || attributes.isEmpty()) return;
        JSONObject jsonAttributes = new JSONObject();
        try {
            JSONArray jsonAttributesArray = new JSONArray();
            for (AttributeType attr : attributes) {
                JSONObject jsonAttr = new JSONObject();
                jsonAttr.put("name", attr.getValue());
                jsonAttributesArray.put(jsonAttr);
            }
            jsonAttributes.put("config", jsonAttributesArray);
            json.put("attributes", jsonAttributes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws DetectException for a null request or for any exception while building, since both
     * leave jsonString null.
     */
    static String buildRequestJson(DetectRequest detectRequest) throws DetectException {
        String jsonString = null;
        if (detectRequest != null) {
            try {
                JSONObject json = new JSONObject();

                json.put("processParam", processParamToJson(detectRequest));
                // This is logged before the image is added, so the log line holds only
                // processParam.
                Logger2.debug("detectFacesRequest = " + json);

                json.put("image", detectRequest.getImage());

                String tag = detectRequest.getTag();
                if (tag != null) json.put("tag", tag);

                jsonString = json.toString();
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        if (jsonString == null) {
            throw new DetectException(ErrorCode.REQUEST_FAILED, "Input request error");
        }

        return jsonString;
    }

    /**
     * Produces {"quality": {"config": [...], "backgroundMatchColor": [r, g, b]}} and skips null
     * entries in the list.
     */
    static void putQuality(JSONObject json, List<AttributeConfig> attributes) {
        if (attributes == null || attributes.isEmpty()) return;
        JSONObject jsonQuality = new JSONObject();

        try {
            JSONArray jsonConfig = new JSONArray();
            for (AttributeConfig attribute : attributes) {
                if (attribute != null) {
                    try {
                        JSONObject jsonQualityAttributes = new JSONObject();
                        jsonQualityAttributes.put("name", attribute.getAttribute().getValue());

                        RangeConfig rangeConfig = attribute.getRangeConfig();
                        // An explicit range takes precedence over the attribute's default. A range
                        // is written only when both bounds are set, so min 0.2 and max 0.9 give
                        // [0.2, 0.9].
                        if (rangeConfig == null) rangeConfig = attribute.getDefaultRangeConfig();

                        if (rangeConfig != null && rangeConfig.getMin() != null && rangeConfig.getMax() != null) {
                            try {
                                JSONArray jsonArray = new JSONArray();
                                jsonArray.put(rangeConfig.getMin());
                                jsonArray.put(rangeConfig.getMax());

                                jsonQualityAttributes.put("range", jsonArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The entry is added even when it has no range.
                        jsonConfig.put(jsonQualityAttributes);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This sits outside the inner try, so the color is written even if the entry
                    // failed. Several ColorAttributeConfig entries all write the same key, so the
                    // last non-null color wins.
                    if (attribute instanceof ColorAttributeConfig) {
                        putColor(jsonQuality, "backgroundMatchColor",
                                ((ColorAttributeConfig) attribute).getBackgroundMatchColor());
                    }
                }
            }
            jsonQuality.put("config", jsonConfig);
            json.put("quality", jsonQuality);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
