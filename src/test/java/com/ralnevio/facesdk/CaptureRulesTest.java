/*
 * Covers capture-screen geometry and configuration without a camera. It checks the mapping of an
 * oval from frame to view coordinates and the rectangles a sector overlay derives from an oval. It
 * also checks the triangle mesh built from the face model, parcel round trips of both
 * configuration builders, and how the sector band grows with progress. SectorOverlayView is
 * reached through a minimal subclass that exposes its protected rectangles.
 */
package com.ralnevio.facesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Parcel;

import app.face.FaceMeshLoader;
import app.face.PointPair;
import app.resources.DimenIds;

import com.ralnevio.facesdk.api.SectorArcView;
import com.ralnevio.facesdk.api.SectorOverlayView;
import com.ralnevio.facesdk.configuration.FaceCaptureConfiguration;
import com.ralnevio.facesdk.configuration.LivenessConfiguration;
import com.ralnevio.facesdk.view.FaceAreaView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CaptureRulesTest {

    @Test
    public void computeOvalCentresTheFrameAndScalesCentreAndHalfAxes() {
        FaceAreaView view = new FaceAreaView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 500, 800);
        PointPair oval = new PointPair();
        oval.startPoint = new Point(40, 60);   // half axes
        oval.endPoint = new Point(100, 200);   // centre
        // The 300x600 frame sits at (100, 100) in the 500x800 view.
        assertEquals(new RectF(220, 310, 380, 490), FaceAreaView.computeOval(view, oval, 2f, 1.5f, 300, 600));
        // Without a view the result is an empty rect at the origin.
        assertEquals(new RectF(0, 0, 0, 0), FaceAreaView.computeOval(null, oval, 2f, 1.5f, 300, 600));
    }

    /** The geometry every sector view shares, seen through a plain subclass. */
    private static final class Overlay extends SectorOverlayView {
        Overlay() {
            super(RuntimeEnvironment.getApplication());
        }

        /**
         * Left empty so that only the base class's geometry is exercised.
         */
        @Override
        protected void setup() {
        }

        RectF[] rects() {
            return new RectF[]{outerRect, innerRect, ovalRect};
        }
    }

    @Test
    public void sectorOvalGrowsByPaddingAndStroke() {
        Overlay overlay = new Overlay();
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        overlay.setSectorNumber(3);
        overlay.setOvalRectF(new RectF(100, 100, 300, 400));
        // padding 4dp and stroke 4dp: the outer oval is 6dp larger on each side, the inner one
        // another 0.9 stroke beyond it.
        RectF outer = new RectF(100 - 6 * dp, 100 - 6 * dp, 300 + 6 * dp, 400 + 6 * dp);
        RectF inner = new RectF(outer.left - 3.6f * dp, outer.top - 3.6f * dp, outer.right + 3.6f * dp, outer.bottom + 3.6f * dp);
        // The oval rect ends up equal to the outer one, not to the rectangle passed in.
        assertArrayEquals(new RectF[]{outer, inner, outer}, overlay.rects());
        assertEquals(3, overlay.getSectorNumber());
        // Clearing the oval drops all three rects and resets the sector number to -1.
        overlay.setOvalRectF(null);
        assertArrayEquals(new RectF[]{null, null, null}, overlay.rects());
        assertEquals(-1, overlay.getSectorNumber());
    }

    @Test
    public void meshLoaderSplitsQuadsIntoScaledTriangles() {
        FaceMeshLoader mesh = new FaceMeshLoader(RuntimeEnvironment.getApplication());
        // 60 quads, each the triangles (1, 2, 3) and (1, 3, 4), positions divided by 50.
        assertEquals(60 * 18, mesh.vertices.length);
        // Index 1 is the y of the first corner and index 10 the y of the fourth float triple,
        // where the second triangle starts again at corner 1.
        assertEquals(0.9f, mesh.scaledVertices[1], 1e-6);
        assertEquals(0.9f, mesh.scaledVertices[10], 1e-6);
    }

    @Test
    public void meshLoaderGivesTheSecondTriangleTheNormalsOfItsCorners() {
        FaceMeshLoader mesh = new FaceMeshLoader(RuntimeEnvironment.getApplication());
        // the first quad is 1 12 13 2: its second triangle (1, 13, 2) starts with normal 1 again
        assertArrayEquals(Arrays.copyOfRange(mesh.vertices, 0, 3), Arrays.copyOfRange(mesh.vertices, 9, 12), 0f);
    }

    @Test
    public void configurationsSurviveTheParcel() {
        LivenessConfiguration liveness = new LivenessConfiguration.Builder().setFaceSize(120).setCheckEnabled(false)
                .setMirrored(false).setAutoCapture(false).setVibrate(false).setCacheKey("key")
                .setResultClass(String.class).setFallbackClass(Integer.class).build();
        // The values read back cross over: setResultClass returns through getUiFragmentClass and
        // setFallbackClass through getCallbackClass.
        LivenessConfiguration read = roundTrip(liveness, LivenessConfiguration.CREATOR);
        assertEquals(120, read.getFaceSize());
        assertEquals("key", read.getCacheKey());
        assertEquals(Integer.class, read.getCallbackClass());
        assertEquals(String.class, read.getUiFragmentClass());
        // No camera was set, so the id reads back as -1.
        assertEquals(-1, read.getCameraId());
        assertArrayEquals(new boolean[]{false, false, false, false},
                new boolean[]{read.isCheckEnabled(), read.isAutoCapture(), read.isToolbarVisible(), read.isLightButtonEnabled()});
        // With none set, the checks come back as an empty array rather than null.
        assertEquals(0, read.getLivenessChecks().length);

        FaceCaptureConfiguration capture = roundTrip(new FaceCaptureConfiguration.Builder().setCameraId(1).build(), FaceCaptureConfiguration.CREATOR);
        assertEquals(1, capture.getCameraId());
        // Only the camera id was set; controls, toolbar and light button read back true, and
        // camera switching false.
        assertArrayEquals(new boolean[]{true, true, true, false},
                new boolean[]{capture.isControlsVisible(), capture.isToolbarVisible(), capture.isLightButtonEnabled(), capture.isCameraSwitchEnabled()});
    }

    @Test
    public void autoCaptureIsKeptApartFromVibrate() {
        // Built without setVibrate, so the flag reflects setAutoCapture alone.
        assertFalse(new LivenessConfiguration.Builder().setAutoCapture(false).build().isAutoCapture());
    }

    @Test
    public void sectorBandGrowsToProgressTimesBorderWidth() throws Exception {
        SectorArcView arc = new SectorArcView(RuntimeEnvironment.getApplication());
        arc.setOvalRectF(new RectF(100, 100, 300, 400));
        arc.setProgress(1f);
        // A second of looper time lets whatever setProgress posts run to completion before the
        // rects are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Field inner = SectorOverlayView.class.getDeclaredField("innerRect");
        Field oval = SectorOverlayView.class.getDeclaredField("ovalRect");
        inner.setAccessible(true);
        oval.setAccessible(true);
        float border = RuntimeEnvironment.getApplication().getResources().getDimension(DimenIds.BORDER_WIDTH);
        // At progress 1 the inner rect's left edge sits exactly one border width to the right of
        // the oval's.
        assertEquals(((RectF) inner.get(arc)).left - border, ((RectF) oval.get(arc)).left, 1e-3);
    }

    private static <T extends android.os.Parcelable> T roundTrip(T value, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding to position 0 lets the creator read from the start of what was just written.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }
}
