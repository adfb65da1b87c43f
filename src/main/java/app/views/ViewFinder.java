package app.views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks a view up among the children of a binding's root.
 */
public abstract class ViewFinder {
    /**
     * Returns null when root is not a ViewGroup or no child holds a view with the id.
     */
    public static View findView(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
