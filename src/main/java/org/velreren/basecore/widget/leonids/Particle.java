/*
 * Holds a bitmap plus the position, scale, turn and alpha that its owner sets, and draws it with a
 * reused matrix and paint.
 */
package org.velreren.basecore.widget.leonids;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One particle that a ParticleField draws: an image at a point, scaled, turned and faded.
 */
class Particle {
    private final Bitmap image;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();

    float currentX;
    float currentY;
    float scale = 1f;
    float rotation;
    int alpha = 255;

    Particle(Bitmap image) {
        this.image = image;
    }

    void draw(Canvas canvas) {
        matrix.reset();
        // Rotation and scale both pivot on the image centre before the move, so currentX and
        // currentY place the unscaled image's top-left corner.
        matrix.postRotate(rotation, image.getWidth() / 2f, image.getHeight() / 2f);
        matrix.postScale(scale, scale, image.getWidth() / 2f, image.getHeight() / 2f);
        matrix.postTranslate(currentX, currentY);
        paint.setAlpha(alpha);
        canvas.drawBitmap(image, matrix, paint);
    }
}
