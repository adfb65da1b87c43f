/*
 * Inflates the face-scan screen and keeps typed references to its views. inflate looks up each
 * required view by ID and fails at once with a NullPointerException naming any missing resource,
 * then passes the views to the private constructor. Two sub-containers are wrapped in their own
 * binding objects. Instances come only from inflate.
 */
package app.face;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.R;
import app.views.ViewFinder;
import com.ralnevio.facesdk.animation.AnimationSurfaceView;
import com.ralnevio.facesdk.view.FaceAreaView;

public final class FaceScanLayout {

    /**
     * The inflated layout's root, returned by getRoot.
     */
    private final ConstraintLayout rootView;

    /**
     * Holds the same root view as rootView, because inflate passes the root for this argument too.
     */
    public final ConstraintLayout cameraLayout;

    /**
     * Holds the view with ID cameraContainer.
     */
    public final ConstraintLayout contentLayout;

    /**
     * Holds the view with ID previewHolder.
     */
    public final FrameLayout frameContainer;

    /**
     * Holds the view with ID vInfo.
     */
    public final LinearLayout infoPanel;

    /**
     * Holds the view with ID face_area_view_face_scan.
     */
    public final FaceAreaView faceAreaView;

    /**
     * Binding over the viewStartContainer view.
     */
    public final LayoutResultBinding controlsBinding;

    /**
     * Holds the view with ID viewProgresContainerQuality.
     */
    public final FrameLayout overlayFrame;

    /**
     * Holds the view with ID resultContainer.
     */
    public final ConstraintLayout resultLayout;

    /**
     * Holds the view with ID stopContainer.
     */
    public final ConstraintLayout footerLayout;

    /**
     * Holds the view with ID viewProgressContainer.
     */
    public final FrameLayout progressFrame;

    /**
     * Binding over the viewStopContainer view.
     */
    public final ResultViewBinding footerBinding;

    /**
     * Holds the view with ID animationSurfaceView.
     */
    public final AnimationSurfaceView sectorView;

    /**
     * Argument order differs from field order: the second argument is stored in sectorView and the
     * fifth in cameraLayout.
     */
    private FaceScanLayout(ConstraintLayout rootView, AnimationSurfaceView animationView, ConstraintLayout contentLayout, FrameLayout frameContainer, ConstraintLayout cameraLayout,  LinearLayout infoPanel, FaceAreaView faceArea,
                            LayoutResultBinding controlsBinding, FrameLayout overlayFrame, ConstraintLayout resultLayout,
                            ConstraintLayout footerLayout,
                            FrameLayout progressFrame, ResultViewBinding footerBinding) {
        this.rootView = rootView;
        this.sectorView = animationView;

        this.contentLayout = contentLayout;
        this.frameContainer = frameContainer;
        this.cameraLayout = cameraLayout;
        this.infoPanel = infoPanel;
        this.faceAreaView = faceArea;
        this.controlsBinding = controlsBinding;
        this.overlayFrame = overlayFrame;
        this.resultLayout = resultLayout;
        this.footerLayout = footerLayout;
        this.progressFrame = progressFrame;
        this.footerBinding = footerBinding;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are ignored and the caller
     * attaches getRoot() itself. Each lookup is cast before it is checked: a missing view passes
     * the cast as null and is caught by the check, while a view of another type throws
     * ClassCastException instead.
     */
    public static FaceScanLayout inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_face_scan, null, false);
        AnimationSurfaceView animationSurfaceView = (AnimationSurfaceView) ViewFinder.findView(view, R.id.animationSurfaceView);
        if (animationSurfaceView == null) {
            int missingId = R.id.animationSurfaceView;
            // getResourceName turns the numeric ID into its "package:id/name" form for the
            // message.
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(missingId)));
        }
        ConstraintLayout constraintLayout1 = (ConstraintLayout) ViewFinder.findView(view, R.id.cameraContainer);
        if (constraintLayout1 == null) {
            int missingId = R.id.cameraContainer;
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(missingId)));
        }
        FrameLayout frameLayout = (FrameLayout) ViewFinder.findView(view, R.id.previewHolder);
        if (frameLayout == null) {
            int missingId = R.id.previewHolder;
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(missingId)));
        }
        // The layout's root element must be a ConstraintLayout, or this cast throws.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        LinearLayout linearLayout = (LinearLayout) ViewFinder.findView(view, R.id.vInfo);
        if (linearLayout == null) {
            int missingId = R.id.vInfo;
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(missingId)));
        }
        // Required like the others: inflate fails if top_info_tip is absent.
        TextView textView = (TextView) ViewFinder.findView(view, R.id.top_info_tip);
        if (textView == null) {
            int missingId = R.id.top_info_tip;
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(missingId)));
        }
        FaceAreaView faceAreaView = (FaceAreaView) ViewFinder.findView(view, R.id.face_area_view_face_scan);
        if (faceAreaView == null) {
            int missingId = R.id.face_area_view_face_scan;
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(missingId)));
        }
        View view2 = ViewFinder.findView(view, R.id.viewStartContainer);
        if (view2 == null) {
            int missingId = R.id.viewStartContainer;
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(missingId)));
        }
        // The nested binding is created only after its container is known to be non-null.
        LayoutResultBinding layoutManualStartBinding = LayoutResultBinding.bind(view2);
        FrameLayout frameLayout2 = (FrameLayout) ViewFinder.findView(view, R.id.viewProgresContainerQuality);
        if (frameLayout2 == null) {
            int missingId = R.id.viewProgresContainerQuality;
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(missingId)));
        }
        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewFinder.findView(view, R.id.resultContainer);
        if (constraintLayout2 == null) {
            int missingId = R.id.resultContainer;
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(missingId)));
        }
        ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewFinder.findView(view, R.id.stopContainer);
        if (constraintLayout3 == null) {
            int missingId = R.id.stopContainer;
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(missingId)));
        }
        FrameLayout frameLayout3 = (FrameLayout) ViewFinder.findView(view, R.id.viewProgressContainer);
        if (frameLayout3 == null) {
            int missingId = R.id.viewProgressContainer;
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(missingId)));
        }
        View view3 = ViewFinder.findView(view, R.id.viewStopContainer);
        if (view3 == null) {
            int missingId = R.id.viewStopContainer;
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(
                            view.getResources().getResourceName(missingId)));
        }
        ResultViewBinding viewContainerStopBinding = ResultViewBinding.bind(view3);
        return new FaceScanLayout(constraintLayout, animationSurfaceView, constraintLayout1, frameLayout, constraintLayout, linearLayout, faceAreaView, layoutManualStartBinding, frameLayout2, constraintLayout2, constraintLayout3, frameLayout3, viewContainerStopBinding);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

}
