package com.ralnevio.common.customization;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Renders a result the host posts to the capture screen. The JSON holds a "result" and a "footer"
 * object whose string values become lines of text in that area, and an optional "closeButton"
 * text for a button in the footer that closes the screen.
 */
public final class CustomizationRenderer {

    private CustomizationRenderer() {
    }

    public static void render(ViewGroup footer, ViewGroup result, JSONObject json, View.OnClickListener close) {
        fill(result, json.optJSONObject("result"));
        LinearLayout footerLines = fill(footer, json.optJSONObject("footer"));
        String closeText = json.optString("closeButton");
        if (!closeText.isEmpty()) {
            Button button = new Button(footer.getContext());
            button.setText(closeText);
            button.setOnClickListener(close);
            footerLines.addView(button);
        }
    }

    private static LinearLayout fill(ViewGroup area, JSONObject texts) {
        area.removeAllViews();
        LinearLayout lines = new LinearLayout(area.getContext());
        lines.setOrientation(LinearLayout.VERTICAL);
        area.addView(lines, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (texts != null) {
            Iterator<String> keys = texts.keys();
            while (keys.hasNext()) {
                TextView line = new TextView(area.getContext());
                line.setText(texts.optString(keys.next()));
                lines.addView(line);
            }
        }
        return lines;
    }
}
