/*
 * Exercises the JsonBitmapUtils helpers imported from JsonBitmapUtilsKt. They cover Base64 with
 * and without a data-URI prefix, bitmap encoding with downsampling of large images and density
 * scaling for drawables, and JSON array conversion through a JsonConverter. They also unwrap
 * nested Map and List arguments into JSON and adapt callbacks so a ResultCallback gets JSON
 * strings. LEGACY graphics mode runs bitmap work on Robolectric's older graphics shadows.
 */
package io;

import static io.JsonBitmapUtilsKt.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.records.ListResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class JsonBitmapUtilsTest {
    /**
     * Wraps each value as {"v": value}, so the output shows where the converter was applied.
     */
    private static final JsonConverter WRAP = v -> new JSONObject(Collections.singletonMap("v", v));

    @Test
    @Config(qualifiers = "xhdpi")
    public void decodesBase64AndBitmaps() {
        assertArrayEquals(new byte[]{1, 2, 3}, decodeBase64("AQID"));
        // Everything up to the comma of a data URI is stripped before decoding.
        assertArrayEquals(new byte[]{1, 2, 3}, decodeBase64("data:image/png;base64,AQID"));
        assertEquals("AQID", encodeBase64(new byte[]{1, 2, 3}));
        // 4000x2500 in RGB_565 is 20 MB: factor 4, each side halved
        Bitmap big = decodeBitmap(encodeBitmap(Bitmap.createBitmap(4000, 2500, Bitmap.Config.ARGB_8888)));
        assertEquals(Arrays.asList(2000, 1250), Arrays.asList(big.getWidth(), big.getHeight()));
        String small = encodeBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        // A small bitmap is not reduced: 100 px in, 100 px out.
        assertEquals(100, decodeBitmap(small).getWidth());
        BitmapDrawable drawable = decodeDrawable(small, RuntimeEnvironment.getApplication());
        // Under this test's xhdpi qualifier the 100 px bitmap is scaled to 200 px, twice the mdpi
        // baseline.
        assertEquals(200, drawable.getBitmap().getWidth());
    }

    @Test
    public void convertsJsonAndUnwrapsNestedValues() throws Exception {
        assertArrayEquals(new String[]{"a", "b"}, toStringArray(new JSONArray("[\"a\",\"b\"]")));
        // With a converter, null items are dropped, so three inputs give two objects.
        assertEquals("[{\"v\":\"x\"},{\"v\":\"y\"}]", toJsonArray(Arrays.asList("x", null, "y"), WRAP).toString());
        assertEquals(Arrays.asList(1, 2), toList(new JSONArray("[{\"n\":1},{\"n\":2}]"), json -> json.optInt("n")));
        // The plain Object[] form keeps null as a JSON null instead of dropping it.
        assertEquals("[1,null,\"z\"]", toJsonArray(new Object[]{1, null, "z"}).toString());
        HashMap<String, Object> inner = new HashMap<>(Collections.singletonMap("x", 2));
        HashMap<String, Object> outer = new HashMap<>(Collections.singletonMap("k", new ArrayList<>(Arrays.asList(1, inner))));
        ArrayList<?> args = argsAsArrayList(new ArrayList<>(Arrays.asList(outer, "s")));
        // A HashMap inside an ArrayList inside a HashMap comes back as nested JSON; a plain string
        // argument is returned as it is.
        assertEquals("{\"k\":[1,{\"x\":2}]}", unwrapValue(args, 0).toString());
        assertEquals("s", unwrapValue(args, 1));
    }

    @Test
    public void unwrapsNullArgumentsAndNullsInMapsAndLists() {
        HashMap<String, Object> map = new HashMap<>(Collections.singletonMap("k", null));
        ArrayList<?> args = new ArrayList<>(Arrays.asList(map, new ArrayList<>(Arrays.asList(1, null)), null));
        // Null values inside maps and lists survive as JSON nulls, and a null argument unwraps to
        // null.
        assertEquals("{\"k\":null}", unwrapValue(args, 0).toString());
        assertEquals("[1,null]", unwrapValue(args, 1).toString());
        assertNull(unwrapValue(args, 2));
    }

    @Test
    public void callbackAdaptersHandOnJsonStrings() {
        List<String> out = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            public void success(String result) { out.add(result); }
            public void error(String message) { out.add("error: " + message); }
        };
        jsonObjectCallback(callback, WRAP).onSuccess("a");
        // With a null converter the adapter passes null to success instead of a JSON string.
        jsonObjectCallback(callback, null).onSuccess("a");
        // The list adapter drops the null item, as toJsonArray with a converter does.
        listJsonCallback(callback, WRAP).onSuccess(Arrays.asList("b", null));
        ListResult<String> page = new ListResult<>();
        page.setItems(Collections.singletonList("c"));
        // Only the page's items are converted; onError hands the message to error, where this
        // test's callback adds the "error: " prefix.
        resultJsonCallback(callback, WRAP).onSuccess(page);
        resultJsonCallback(callback, WRAP).onError("down");
        assertEquals(Arrays.asList("{\"v\":\"a\"}", null, "[{\"v\":\"b\"}]", "[{\"v\":\"c\"}]", "error: down"), out);
    }
}
