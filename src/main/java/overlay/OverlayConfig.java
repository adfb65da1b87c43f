package overlay;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

import theme.FaceTheme;

/**
 * What the host posts to an open capture screen: a colour theme and a result to render.
 */
public class OverlayConfig {
    private final MutableLiveData<JSONObject> resultData = new MutableLiveData<>();
    private final MutableLiveData<FaceTheme> themeData = new MutableLiveData<>();

    public MutableLiveData<JSONObject> getResultData() {
        return resultData;
    }

    public MutableLiveData<FaceTheme> getThemeData() {
        return themeData;
    }
}
