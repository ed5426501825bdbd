/*
 * A custom view that shows a base bitmap and lets the user either move, pinch-scale and rotate it,
 * or paint strokes over it with undo and redo. On each frame the base image is drawn into
 * maskBitmap through drawCanvas, every stroke on undoStack is replayed over it, and the result
 * goes to the screen through drawMatrix; the stroke still under the finger is drawn straight onto
 * the screen canvas. onSizeChanged must run before the first draw, because it creates maskBitmap,
 * drawCanvas and inverseMatrix. The zoomEnabled and erasable flags choose which mode touches
 * drive, and checking must also be true for strokes to be recorded.
 */
package com.midevex.photocolorchanger.adptr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.midevex.photocolorchanger.R;
import com.midevex.photocolorchanger.common.DrawnStroke;
import com.midevex.photocolorchanger.common.ImageUtils;

import java.util.ArrayList;

public class ImageDrawingView extends View {

    /**
     * The area the image is fitted into. It is set from the constructor arguments and then
     * replaced with the real size in onSizeChanged.
     */
    int viewWidth, viewHeight;
    Context context;

    /**
     * The stroke paint starts as a CLEAR-mode eraser in a theme color. It becomes a white,
     * shader-filled paint once a brush or effect bitmap is set.
     */
    public Paint erasePaint;
    public Paint circlePaint;
    /**
     * Radius of the yellow ring drawn at the finger.
     */
    float pointRadius = 3;

    /**
     * drawMatrix maps maskBitmap onto the screen (centering, drag, pinch, rotation). inverseMatrix
     * is its inverse, stored with each stroke so screen-space paths land on the bitmap's own
     * pixels. inverseMatrix is refreshed only when the size changes or a brush or effect is
     * enabled.
     */
    Matrix drawMatrix;
    Matrix inverseMatrix;
    /**
     * maskBitmap holds the composited result returned by getBitmapData; baseBitmap is the fitted
     * source image, redrawn into it on every frame.
     */
    Bitmap maskBitmap;
    Bitmap baseBitmap = null;

    Canvas drawCanvas;
    /**
     * Must be true for touches to build strokes and for the finger ring to show.
     */
    boolean checking = false;

    // This method adjusts the baseBitmap if it is too large
    public Bitmap adjustImage(Bitmap baseBitmap) {

        int width = baseBitmap.getWidth();
        int height = baseBitmap.getHeight();

        // Change the baseBitmap dimensions if the baseBitmap
        // width or height is larger the window size
        // This automatically adjusts the size if the phone
        // resolution is too large.
        if (width > height) {
            // A landscape image is shrunk only when it is wider than the view. It becomes the full
            // view width by half the view width plus a tenth of the view height, so a 1080 x 1920
            // view gives 1080 x 732. The aspect ratio is not kept.
            if (width > viewWidth) {
                width = viewWidth;
                height = (viewWidth / 2) + (viewHeight / 10);

                baseBitmap = scaleBitmap(baseBitmap, height, width);
            }
        } else if (height > width) {
            // A portrait image taller than the view becomes four fifths of the view width by the
            // view height less a twentieth, e.g. 864 x 1824 in a 1080 x 1920 view.
            if (height > viewHeight) {
                width = (viewWidth / 5) * 4;
                height = viewHeight - (viewHeight / 20);
                baseBitmap = scaleBitmap(baseBitmap, height, width);
            }
        } else {
            // The baseBitmap is square. Use viewWidth
            width = viewWidth - (viewWidth / 10);
            // A square image is always rescaled, even when it is smaller, to nine tenths of the
            // view width on both sides, e.g. 972 x 972 for a 1080-wide view.
            height = viewWidth - (viewWidth / 10);
            baseBitmap = scaleBitmap(baseBitmap, height, width);
        }
        return baseBitmap;
    }

    private Bitmap scaleBitmap(Bitmap baseBitmap, int height, int width) {

        int bmpWidth = baseBitmap.getWidth();
        int bmpHeight = baseBitmap.getHeight();

        // Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        // Each axis is scaled by target over source, e.g. 2000 px shrinking to 1080 px gives 0.54.
        // createBitmap applies the scale without filtering.
        matrix.postScale((float) width / bmpWidth, (float) height / bmpHeight);

        // Create a new scaled bitmap object
        baseBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, bmpWidth, bmpHeight, matrix,
                false);

        return baseBitmap;
    }

    Path currentPath;
    private PointF midPoint = new PointF();

    private float startX, startY;

    /**
     * undoStack holds the finished strokes, oldest first, and all of them are replayed on every
     * draw. redoStack holds undone strokes, the most recently undone last.
     */
    private ArrayList<DrawnStroke> undoStack = new ArrayList<DrawnStroke>();
    private ArrayList<DrawnStroke> redoStack = new ArrayList<DrawnStroke>();

    /**
     * True between a down and an up while erasable, so the finger ring is drawn.
     */
    boolean touching = false;

    /**
     * With a null baseImage the mainbg drawable is used as loaded. In either case onSizeChanged
     * later stretches baseBitmap to the view's size.
     */
    public ImageDrawingView(Context context, int viewWidth, int viewHeight, Bitmap baseImage) {
        super(context);
        // Set the incoming parameter values
        this.context = context;

        // Set the width and height variables
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.viewWidth = displaymetrics.widthPixels;
        this.viewHeight = displaymetrics.heightPixels;


        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        // User matrices to record the drawing and scaling
        drawMatrix = new Matrix();

        // Initialize the paint object which will be used for drawing
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setColor(getResources().getColor(R.color.appclrclk));
        erasePaint.setDither(true);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(10);

        // CLEAR makes the default paint cut transparent holes in maskBitmap instead of painting a
        // color.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        tempPoint = new PointF(0, 0);

        // The alpha is set again from the field before each live stroke is drawn.
        erasePaint.setAlpha(alpha);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.YELLOW);
        circlePaint.setStrokeWidth(7);

        if (baseImage != null) {
            baseBitmap = adjustImage(baseImage);
        } else {
            baseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mainbg);
        }
        currentPath = new Path();
    }

    private Shader brushShader;

    public void setChecking(boolean checking) {
        this.checking = checking;
        invalidate();
    }

    public void setErasable(boolean status) {
        erasable = status;
        invalidate();
    }

    public void setcolor_alphaval(int alphavalue) {
        alpha = alphavalue;
        invalidate();
    }

    public void setcolor_point_brush_diff(int brush_diff) {
        // Stroke width is 0.75 times the argument, e.g. 40 gives 30 px.
        erasePaint.setStrokeWidth(brush_diff * 1.5f / 2);
        invalidate();
    }

    public void setcolor_point_Radius(int radius) {
        // The radius is 0.65 times the argument, e.g. 40 gives 26.
        pointRadius = radius * 1.3f / 2;
        invalidate();
    }

    /**
     * Turns the paint into a brush that reveals bitmapEffct. The bitmap is fitted like the base
     * image, stretched to the full view, and wrapped in a clamped shader placed by the current
     * drawMatrix. Zoom is switched off.
     */
    public void UpdateCanvasEffct(Bitmap bitmapEffct) {

        setErasable(true);
        zoomEnabled = false;
        bitmapEffct = adjustImage(bitmapEffct);
        bitmapEffct = Bitmap.createScaledBitmap(bitmapEffct, viewWidth, viewHeight, false);
        brushShader = new BitmapShader(bitmapEffct, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // A copy is used, so later drag or pinch changes to drawMatrix do not move the shader.
        brushShader.setLocalMatrix(new Matrix(drawMatrix));
        erasePaint.setShader(brushShader);
        erasePaint.setColor(Color.WHITE);
        // Removing the CLEAR xfermode makes strokes draw the shader's pixels instead of erasing.
        erasePaint.setXfermode(null);
        // Refreshes inverseMatrix from the current drawMatrix, so strokes recorded from now on map
        // onto the bitmap through the current pan and zoom.
        if (isErasable()) {
            // Calculate the matrix to scale touch co-ordinates
            drawMatrix.invert(inverseMatrix);
        }
    }

    /**
     * The same brush setup as UpdateCanvasEffct, but it uses ImageUtils.brushBitmap stretched to
     * the view, skips adjustImage and leaves zoomEnabled unchanged.
     */
    public void enableErasingbrush() {

        Bitmap brushBm = Bitmap.createScaledBitmap(
                ImageUtils.brushBitmap,
                viewWidth,
                viewHeight, false);

        setErasable(true);
        brushShader = new BitmapShader(brushBm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        brushShader.setLocalMatrix(new Matrix(drawMatrix));
        erasePaint.setShader(brushShader);
        erasePaint.setColor(Color.WHITE);
        erasePaint.setXfermode(null);
        if (isErasable()) {
            // Calculate the matrix to scale touch co-ordinates
            drawMatrix.invert(inverseMatrix);
        }
    }

    /**
     * Puts the most recently undone stroke back onto undoStack and does nothing when nothing was
     * undone. The live path is reset so no half-drawn stroke shows.
     */
    public void enableErasingRedo() {
        if (!redoStack.isEmpty()) {
            undoStack.add(redoStack.remove(redoStack.size() - 1));
            currentPath = new Path();
            invalidate();
        }
    }

    /**
     * Moves the newest stroke to redoStack so onDraw stops replaying it. An empty history is
     * ignored.
     */
    public void enableErasingUndo() {
        if (!undoStack.isEmpty()) {
            redoStack.add(undoStack.remove(undoStack.size() - 1));
            currentPath = new Path();
            invalidate();
        }
    }

    /**
     * Switches touch to pan, pinch and rotate; strokes already drawn stay in undoStack.
     */
    public void enableZoom() {
        zoomEnabled = true;
        setErasable(false);
        invalidate();
    }

    private boolean erasable = false;
    /**
     * Touch state is modeDrag after one finger goes down with zoom on, and modePinch once a second
     * finger lands more than 10 px from the first.
     */
    private final int modeNone = 0;
    private final int modeDrag = 1;
    private final int modePinch = 2;
    private int touchMode = modeNone;

    boolean zoomEnabled = false;
    /**
     * Makes the next onDraw shift drawMatrix once to center baseBitmap; resetBitmapData sets it
     * again.
     */
    private boolean needsCentering = true;
    private float startAngle;
    private float currentAngle;
    /**
     * Positions of the two fingers when the second one lands, stored as x1, x2, y1, y2. It becomes
     * null once a finger lifts, which stops rotation.
     */
    private float[] touchPoints;
    /**
     * Finger spacing when the second finger lands; the pinch scale is the current spacing divided
     * by this.
     */
    private float baseDistance = 1f;
    /**
     * drawMatrix as it was when a drag or pinch began. Each move rebuilds from it, so changes do
     * not compound.
     */
    private Matrix savedMatrix = new Matrix();

    /**
     * Alpha applied to the live stroke and stored with each finished stroke.
     */
    public int alpha = 255;

    public boolean isErasable() {
        return erasable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centering runs once, on the first draw after construction or reset. For example, a
        // 972-wide image in a 1080-wide view shifts 54 px right.
        if (needsCentering) {
            needsCentering = false;
            // The base image must be centered on the screen

            drawMatrix.postTranslate(viewWidth / 2 - baseBitmap.getWidth() / 2,
                    viewHeight / 2 - baseBitmap.getHeight() / 2);
        }

        // Each frame rebuilds maskBitmap from scratch. It is cleared, the base image is drawn, and
        // then every stroke on undoStack is replayed with the inverse matrix it was recorded
        // under. This keeps strokes fixed to the image after panning or zooming.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawCanvas.drawBitmap(baseBitmap, 0, 0, null);

        // Loop through all erased areas and re-draw them
        for (DrawnStroke stroke : undoStack) {
            drawCanvas.setMatrix(stroke.matrix);
            drawCanvas.drawPath(stroke.path, stroke.paint);
        }
        // Resetting the canvas matrix keeps the next frame's base image at 0,0 instead of under
        // the last stroke's matrix.
        drawCanvas.setMatrix(null);
        // The composited bitmap is shown through drawMatrix, so pan, zoom and rotation apply to
        // it.
        canvas.drawBitmap(maskBitmap, drawMatrix, null);

        // Draw the current erased path. Apply the current scaling
        if (erasable && !currentPath.isEmpty()) {
            // The live path is in screen coordinates and goes straight to the screen canvas. It
            // joins maskBitmap only when touch_Up stores it.
            erasePaint.setAlpha(alpha);
            canvas.drawPath(currentPath, erasePaint);
        }

        // for drawing a eraser pointer

        if (checking) {
            if (erasable && touching) {
                canvas.drawCircle(touchX, touchY, pointRadius, circlePaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth,
                                 int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Base Image should stretch to the width of the phone.
        // Later record the inverted matrix -> the user will
        // need to create a mask
        baseBitmap = Bitmap.createScaledBitmap(baseBitmap, newWidth,
                newHeight, false);
        // maskBitmap matches the stretched base image's size, so the replayed strokes and the base
        // line up pixel for pixel.
        maskBitmap = Bitmap.createBitmap(baseBitmap.getWidth(),
                baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        drawCanvas = new Canvas(maskBitmap);

        // inverseMatrix is first created here; the brush methods, touch_Up and resetBitmapData all
        // use it.
        inverseMatrix = new Matrix();
        drawMatrix.invert(inverseMatrix);

        // We want to draw the baseBitmap for the first time here,
        // so that we don't have to do operations in the onDraw
        // method
        drawCanvas.drawBitmap(baseBitmap, 0, 0, null);

        // The real size is stored last, so later brush bitmaps and resets are stretched to the
        // view's actual size.
        viewWidth = newWidth;
        viewHeight = newHeight;
    }

    /**
     * Straight-line distance between the first two pointers, e.g. fingers at (0,0) and (30,40)
     * give 50.
     */
    private float getPointerSpacing(MotionEvent event) {
        float y = event.getY(0) - event.getY(1);
        float x = event.getX(0) - event.getX(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Midpoint of the first two pointers, used as the pivot for pinch scaling.
     */
    private void setMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private float touchX, touchY, lastX, lastY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        touchX = event.getX();
        touchY = event.getY();

        // Sets tempPoint to a spot in the diagonally opposite quadrant, e.g. a top-left touch in a
        // 1080 x 1920 view gives (756, 1152). A touch at exactly 0 on either axis matches no
        // branch and leaves tempPoint unchanged.
        if ((event.getX() > 0 && event.getX() <= (viewWidth / 2)) && (event.getY() > 0 && event.getY() <= (viewHeight / 2))) {
            tempPoint.x = (viewWidth / 2) + (viewWidth / 5);
            tempPoint.y = (viewHeight / 2) + (viewHeight / 10);
        } else if ((event.getX() > (viewWidth / 2) && event.getX() <= viewWidth) && (event.getY() > 0 && event.getY() <= (viewHeight / 2))) {
            tempPoint.x = (viewWidth / 4);
            tempPoint.y = (viewHeight / 2) + (viewHeight / 10);
        } else if ((event.getX() > 0 && event.getX() <= (viewWidth / 2)) && (event.getY() > (viewHeight / 2) && event.getY() <= viewHeight)) {
            tempPoint.x = (viewWidth / 2) + (viewWidth / 5);
            tempPoint.y = (viewHeight / 5);
        } else if ((event.getX() > (viewWidth / 2) && event.getX() <= viewWidth) && (event.getY() > (viewHeight / 2) && event.getY() <= viewHeight)) {
            tempPoint.x = (viewWidth / 4);
            tempPoint.y = (viewHeight / 5);
        }

        logTouchEvent(event);

        switch (event.getAction() & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With zoom on, the first finger starts a drag measured from this point against a
                // saved copy of drawMatrix.
                if (zoomEnabled) {
                    savedMatrix.set(drawMatrix);
                    startX = touchX;
                    startY = touchY;
                    touchMode = modeDrag;
                }
                // Strokes start only when checking is also on; touching on its own just shows the
                // ring.
                if (erasable) {
                    touching = true;
                    if (checking)
                        touch_down(touchX, touchY);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Calculate the distance between the points
                if (!erasable) {
                    baseDistance = getPointerSpacing(event);

                    // If the distance is big enough, let's zoom
                    if (baseDistance > 10f) {
                        savedMatrix.set(drawMatrix);
                        setMidpoint(midPoint, event);
                        touchMode = modePinch;
                    }

                    touchPoints = new float[4];                    // x1, x2, y1, y2
                    touchPoints[0] = event.getX(0);
                    touchPoints[1] = event.getX(1);
                    touchPoints[2] = event.getY(0);
                    touchPoints[3] = event.getY(1);
                    startAngle = getRotationAngle(event);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (erasable) {
                    touching = false;
                    // The stroke ends at the last sampled point, not at the position where the
                    // finger lifted.
                    if (checking)
                        touch_Up(lastX, lastY);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends pinch and rotation; the finger left down does not resume
                // dragging.
                if (!erasable) {
                    touchPoints = null;
                    touchMode = modeNone;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (erasable) {
                    if (checking)
                        touch_move(touchX, touchY);
                    touching = true;
                } else if (zoomEnabled) {
                    // A drag translates by the total offset from the down point, e.g. moving from
                    // (100,100) to (130,80) shifts the saved matrix by (30,-20).
                    if (touchMode == modeDrag) {
                        drawMatrix.set(savedMatrix);
                        drawMatrix.postTranslate(touchX - startX, touchY - startY);
                    } else if (touchMode == modePinch) {
                        if (event.getPointerCount() == 2) {
                            float currentDistance = getPointerSpacing(event);

                            drawMatrix.set(savedMatrix);
                            // Scale is applied only when the spacing is over 10 px, around the
                            // midpoint saved at pinch start, e.g. 100 px growing to 150 px gives
                            // 1.5.
                            if (currentDistance > 10f) {
                                // Scale the matrix
                                drawMatrix.set(savedMatrix);
                                float scale = currentDistance / baseDistance;

                                drawMatrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);
                            }

                            // Rotation is the change in angle since pinch start, applied about the
                            // view center rather than the finger midpoint.
                            if (touchPoints != null) {
                                currentAngle = getRotationAngle(event);
                                float deltaAngle = currentAngle - startAngle;
                                drawMatrix.postRotate(deltaAngle, viewWidth / 2, viewHeight / 2);
                            }
                        }
                    }
                }
                // Invalidate makes the view redraw
                invalidate();
                break;
        }

        invalidate();
        return true;
    }

    /**
     * Returns the live maskBitmap, not a copy; onDraw clears and redraws it on every frame.
     */
    public Bitmap getBitmapData() {
        return maskBitmap;
    }

    /**
     * Loads a new image and starts over. The history is cleared, alpha goes back to 255, zoom and
     * drawing are turned off, the matrices are reset and the image is recentered on the next draw.
     * onSizeChanged must have run first, because inverseMatrix is reset here.
     */
    public void resetBitmapData(Bitmap baseBitmap) {
        undoStack.clear();
        redoStack.clear();
        alpha = 255;
        this.baseBitmap = baseBitmap;
        this.baseBitmap = Bitmap.createScaledBitmap(this.baseBitmap, viewWidth, viewHeight, false);
        this.baseBitmap = adjustImage(this.baseBitmap);
        needsCentering = true;
        erasable = false;
        zoomEnabled = false;
        maskBitmap = Bitmap.createBitmap(this.baseBitmap.getWidth(),
                this.baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        drawCanvas = new Canvas(maskBitmap);

        drawMatrix.reset();
        inverseMatrix.reset();
        drawCanvas.drawBitmap(this.baseBitmap, 0, 0, null);
        invalidate();
    }

    /**
     * Writes one debug line per touch event, with the action name and each pointer's id and
     * rounded position.
     */
    private void logTouchEvent(MotionEvent event) {
        String[] list = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE",
                "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        StringBuilder sb = new StringBuilder();
        int mAction = event.getAction();
        int mActionCode = mAction & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_").append(list[mActionCode]);
        if (mActionCode == MotionEvent.ACTION_POINTER_DOWN
                || mActionCode == MotionEvent.ACTION_POINTER_UP) {
            sb.append("(pid ").append(
                    mAction >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            sb.append(")");
        }
        sb.append("[");
        for (int i = 0; i < event.getPointerCount(); i++) {
            sb.append("#").append(i);
            sb.append("(pid ").append(event.getPointerId(i));
            sb.append(")=").append((int) event.getX(i));
            sb.append(",").append((int) event.getY(i));
            if (i + 1 < event.getPointerCount())
                sb.append(";");
        }
        sb.append("]");
        Log.d("Data touch ", sb.toString());
    }

    private PointF tempPoint;

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, between -180 and 180, e.g. dx 10
     * and dy 10 give 45.
     */
    private float getRotationAngle(MotionEvent event) {
        double dx, dy;
        dx = (event.getX(0) - event.getX(1));
        dy = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(dy, dx);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Finishes the stroke. Copies of the path, paint and inverse matrix go on undoStack, so later
     * paint changes do not alter it.
     */
    public void touch_Up(float x, float y) {
        currentPath.lineTo(x, y);
        undoStack.add(new DrawnStroke(new Matrix(inverseMatrix), new Paint(
                erasePaint), new Path(currentPath), alpha));
        // A new stroke ends the redo history; an undone older stroke is not brought back over it.
        redoStack.clear();
        // The live path is emptied so onDraw stops drawing it on the screen canvas.
        currentPath.close();
        currentPath.reset();
    }

    /**
     * Starts a new path at the touch and sets lastX and lastY as the anchor for smoothing.
     */
    public void touch_down(float x, float y) {
        currentPath.reset();
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
        startX = x;
        startY = y;
    }

    public void touch_move(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 4 px on both axes are dropped. Otherwise a quadratic curve runs to the
        // midpoint of the last and new points, e.g. last (10,10) and new (20,10) end the curve at
        // (15,10).
        if (dx >= 4 || dy >= 4) {
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2,
                    (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }
}
