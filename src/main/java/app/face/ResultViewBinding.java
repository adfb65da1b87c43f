package app.face;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;
import app.views.ViewFinder;

/**
 * ResultViewBinding class implementation.
 */
public final class ResultViewBinding {
    /**
     * Defines the root view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Defines the back button image view.
     */
    @NonNull
    public final ImageButton backButton;

    /**
     * Defines the title text view.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Defines the subtitle text view.
     */
    @NonNull
    public final TextView subtitleText;

    private ResultViewBinding(@NonNull ConstraintLayout rootView,
                              @NonNull ImageButton back,
                              @NonNull TextView title,
                              @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.backButton = back;
        this.titleText = title;
        this.subtitleText = subtitle;
    }

    /**
     * Gets the root view.
     *
     * @return Root view.
     */
    @NonNull
    public final ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Binds the child views of the given root view.
     *
     * @param view Root view to bind.
     * @return Binding with the found views.
     */
    @NonNull
    public static ResultViewBinding bind(@NonNull View view) {
        // id always holds the last ID looked up, so the exception names the first view that was
        // missing.
        int id = LayoutIds.backButton;
        ImageButton backButton = (ImageButton) ViewFinder.findView(view, id);

        if (backButton != null) {
            id = LayoutIds.titleText;
            TextView textView1 = (TextView) ViewFinder.findView(view, id);

            if (textView1 != null) {
                id = LayoutIds.subtitleText;
                TextView textView2 = (TextView) ViewFinder.findView(view, id);

                if (textView2 != null) {
                    // The root must be a ConstraintLayout, or this cast throws.
                    return new ResultViewBinding((ConstraintLayout) view, backButton, textView1, textView2);
                }
            }
        }
        String name = view.getResources().getResourceName(id);
        // A missing child throws instead of returning null, so callers never receive a partial
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
