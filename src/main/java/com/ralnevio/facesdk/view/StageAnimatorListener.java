package com.ralnevio.facesdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ralnevio.facesdk.api.SectorArcView;

/**
 * Ends the move to the Near stage: the sector arcs and the target sector go round the new oval.
 */
final class StageAnimatorListener extends AnimatorListenerAdapter {
    private final FaceAreaView view;

    StageAnimatorListener(FaceAreaView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        for (Object sector : view.sectorViews) {
            ((SectorArcView) sector).setOvalRectF(view.ovalRect);
            ((SectorArcView) sector).setVisibility(View.VISIBLE);
        }
        view.targetView.setOvalRectF(view.ovalRect);
        view.invalidate();
    }
}
