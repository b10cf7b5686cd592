/*
 * Animates a view turning about its vertical axis through a pivot point while moving it along the
 * depth axis, using a graphics Camera to build each frame's matrix. Start and end angles, pivot,
 * depth and direction are stored in fields and read back on every frame in applyTransformation.
 */
package com.syvemex.teemageprecastin;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ImageRotation extends Animation {
    private float mFromDegrees;
    private float mToDegrees=0;
    private float mCenterX;
    private float mCenterY;
    private float mDepthZ;
    private boolean mReverse;
    private Camera mCamera;

    /**
     * A plain method, not a constructor, that overwrites all six settings on an existing instance,
     * including the end angle.
     */
    public void ImageRotation(float fromDegrees, float toDegrees, float centerX, float centerY,
                              float depthZ, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;
    }
    /**
     * Leaves the end angle at its initial 0, so frames turn from fromDegrees back to flat.
     */
    public ImageRotation(float fromDegrees, float centerX, float centerY,
                              float depthZ, boolean reverse) {
        mFromDegrees = fromDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;

    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here, so applyTransformation depends on initialize having run
        // first.
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = mFromDegrees;
        // Linear interpolation: from 90 to 0 at interpolatedTime 0.5 gives 45 degrees.
        float degrees = fromDegrees + ((mToDegrees - mFromDegrees)* interpolatedTime);

        final float centerX = mCenterX;
        final float centerY = mCenterY;
        final Camera camera = mCamera;
        final Matrix matrix = t.getMatrix();

        camera.save();
        // With depthZ 300 at time 0.25, reverse translates by 75 and non-reverse by 225, so
        // reverse recedes over the run while the other approaches from depthZ to 0.
        if (mReverse) {
            camera.translate(0.0f, 0.0f, (mDepthZ * interpolatedTime));
        } else {
            camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Shifts the pivot to the origin before the rotation and back after it, so the turn
        // happens about (centerX, centerY) rather than the view's corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

    }

}
