package sdk;

import android.content.Context;

/**
 * Base of the public SDK singleton.
 */
public abstract class AbstractSdk {
    /**
     * The key is not used: the text always comes from the app's string resource.
     */
    public String getLocalizedString(Context context, String key, int resId) {
        return context.getString(resId);
    }
}
