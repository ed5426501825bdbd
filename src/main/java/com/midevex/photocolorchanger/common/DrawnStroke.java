/*
 * Holds one finished stroke's matrix, paint, path and alpha together as plain public fields,
 * stored as given to the constructor without copying or checks.
 */
package com.midevex.photocolorchanger.common;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finished stroke of ImageDrawingView: the matrix that maps it onto the mask, its paint and
 * its path.
 */
public class DrawnStroke {

    public Matrix matrix;
    public Paint paint;
    public Path path;
    public int alpha;

    public DrawnStroke(Matrix matrix, Paint paint, Path path, int alpha) {
        this.matrix = matrix;
        this.paint = paint;
        this.path = path;
        this.alpha = alpha;
    }
}
