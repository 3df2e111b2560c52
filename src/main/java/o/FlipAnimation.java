/*
 * Builds each frame's 3D rotation with android.graphics.Camera, then scales about the given
 * centre. The Camera is created in initialize, so it exists before the first applyTransformation.
 * orientation can be set before the start to pick the axis.
 */
package o;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D flip of a view about its centre: rotates from one angle to another around the Y axis
 * (orientation 1) or the X axis (orientation 0), shrinking while it turns away (SCALE_DOWN) or
 * growing back while it turns in (SCALE_UP).
 */
public final class FlipAnimation extends Animation {

    public enum Type {
        SCALE_UP, SCALE_DOWN
    }

    private static final float SCALE_MIN = 0.75f;

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final Type type;
    private Camera camera;
    public int orientation = 1;

    public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, Type type) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.type = type;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear between the two angles: 0 to 90 at interpolatedTime 0.5 gives 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        // SCALE_DOWN runs from 1 to 0.75 and SCALE_UP from 0.75 to 1; at 0.5 both give 0.875.
        float scale = type == Type.SCALE_DOWN
                ? 1f - (1f - SCALE_MIN) * interpolatedTime
                : SCALE_MIN + (1f - SCALE_MIN) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        if (orientation == 0) {
            camera.rotateX(degrees);
        } else {
            camera.rotateY(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the rotation, and back after scaling, makes both
        // the turn and the shrink happen about the view's centre rather than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postScale(scale, scale);
        matrix.postTranslate(centerX, centerY);
    }
}
