/*
 * Runs the editor end to end under Robolectric with native graphics. Each test reaches
 * MainActivity through an offline SplashScreen, opens a solid-colour photo through the pick flow,
 * and then draws with swatches, filters and tools by sending touch events to the ImageDrawingView.
 * Results are checked by rendering the view or reading its getBitmapData, and colours are compared
 * per channel with a small tolerance. The expected colours are traced from MainActivity's tint and
 * filter matrices applied to the photo colour.
 */
package com.midevex.photocolorchanger.adptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midevex.photocolorchanger.MainActivity;
import com.midevex.photocolorchanger.R;
import com.midevex.photocolorchanger.activities.SplashScreen;
import com.midevex.photocolorchanger.activities.ViewFilesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The editor as the app joins it: SplashScreen opens MainActivity, which drives ImageDrawingView.
 * It sits beside ImageDrawingView to read its matrix.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

    /**
     * The single colour of every opened photo; the next two constants are traced from it.
     */
    static final int PHOTO = Color.rgb(200, 100, 50);
    /**
     * Swatch 0 is red; MULTIPLY keeps the photo's red of 200 and zeroes green and blue.
     */
    static final int RED_TINT = Color.rgb(200, 0, 0);
    /**
     * Inverting gives 255 - 200, 255 - 100 and 255 - 50.
     */
    static final int INVERTED = Color.rgb(55, 155, 205);

    MainActivity activity;
    ImageDrawingView view;
    /**
     * Centre of the view, where strokes are drawn and pixels checked.
     */
    int cx, cy;

    @Before
    public void openEditorFromSplash() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, so the splash starts MainActivity after two seconds without an ad.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        // The editor is built from the splash's own intent, as in the app.
        activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // MainActivity adds the view as the container's first child.
        view = (ImageDrawingView) ((ViewGroup) activity.findViewById(R.id.drawing_container)).getChildAt(0);
        cx = view.getWidth() / 2;
        cy = view.getHeight() / 2;
    }

    @Test
    public void openedPhotoIsShown() throws IOException {
        // Before any pick, the view shows the bundled starting image; after the pick, the centre
        // takes the photo's colour.
        assertColor(0xFFE0E0E0, draw().getPixel(cx, cy));
        openPhoto();
        assertColor(PHOTO, draw().getPixel(cx, cy));
    }

    @Test
    public void swatchStrokePaintsTintedPhoto() throws IOException {
        openPhoto();
        // Picks the first swatch, red, so the next stroke paints the tinted photo.
        tap(R.id.swatch_list, 0);
        stroke(cx - 60, cx + 60, cy);
        draw();
        // The stroke runs along row cy, so the centre is painted while a point 30 px above it is
        // still the plain photo.
        assertColor(RED_TINT, view.getBitmapData().getPixel(cx, cy));
        assertColor(PHOTO, view.getBitmapData().getPixel(cx, cy - 30));
    }

    @Test
    public void swatchRecycledFromGradientShowsItsOwnColour() {
        RecyclerView swatches = activity.findViewById(R.id.swatch_list);
        RecyclerView.Adapter adapter = swatches.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(swatches, 0);
        // Binds the last swatch and then swatch 0 into the same holder, as recycling would;
        // nothing from the last swatch may remain in swatch 0's circle.
        adapter.bindViewHolder(holder, adapter.getItemCount() - 1);
        adapter.bindViewHolder(holder, 0);
        Drawable swatch = holder.itemView.findViewById(R.id.circleImg).getBackground();
        swatch.setBounds(0, 0, 40, 40);
        Bitmap shown = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        swatch.draw(new Canvas(shown));
        assertColor(Color.RED, shown.getPixel(20, 20));
    }

    @Test
    public void filterStrokePaintsFilteredPhoto() throws IOException {
        openPhoto();
        RecyclerView filters = activity.findViewById(R.id.filter_list);
        // Position 2 is the inverted filter, since showFilters adds grey, sepia and inverted in
        // that order.
        filters.getLayoutManager().findViewByPosition(2).performClick();
        stroke(cx - 60, cx + 60, cy);
        draw();
        assertColor(INVERTED, view.getBitmapData().getPixel(cx, cy));
    }

    @Test
    public void undoRedoAndEraseBrush() throws IOException {
        openPhoto();
        tap(R.id.swatch_list, 0);
        stroke(cx - 60, cx + 60, cy);
        // Undo removes the stroke, redo brings it back, and an erase stroke over it restores the
        // photo.
        activity.findViewById(R.id.undo_button).performClick();
        draw();
        assertColor(PHOTO, view.getBitmapData().getPixel(cx, cy));
        activity.findViewById(R.id.redo_button).performClick();
        draw();
        assertColor(RED_TINT, view.getBitmapData().getPixel(cx, cy));
        activity.findViewById(R.id.erase_button).performClick();
        stroke(cx - 60, cx + 60, cy);
        draw();
        assertColor(PHOTO, view.getBitmapData().getPixel(cx, cy));
    }

    @Test
    public void zoomDragsPinchesAndTurnsWithoutStrokes() throws IOException {
        openPhoto();
        tap(R.id.swatch_list, 0);
        // In zoom mode a one-finger drag moves the picture instead of painting.
        activity.findViewById(R.id.zoom_button).performClick();
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, cx, cy);
        for (int i = 1; i <= 4; i++) {
            touch(t, MotionEvent.ACTION_MOVE, cx + 10 * i, cy + 5 * i);
        }
        touch(t, MotionEvent.ACTION_UP, cx + 40, cy + 20);
        float[] values = new float[9];
        view.drawMatrix.getValues(values);
        // The finger moved from (cx, cy) to (cx + 40, cy + 20), so the translation is (40, 20).
        assertEquals(40f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);
        draw();
        assertColor(PHOTO, view.getBitmapData().getPixel(cx + 20, cy + 10));

        // A swatch picked now paints under the finger and keeps the zoom; later frames draw the
        // photo into the mask unmoved.
        Matrix dragged = new Matrix(view.drawMatrix);
        tap(R.id.swatch_list, 0);
        // On screen the stroke spans cx - 20 to cx + 20 on row cy; with the picture moved by (40,
        // 20) that lands at cx - 60 to cx - 20 on row cy - 20 in the photo's own coordinates,
        // centred on (cx - 40, cy - 20).
        stroke(cx - 20, cx + 20, cy);
        assertEquals(dragged, view.drawMatrix);
        draw();
        draw();
        assertColor(RED_TINT, view.getBitmapData().getPixel(cx - 40, cy - 20));
        // The bottom-right corner is still the plain photo.
        assertColor(PHOTO, view.getBitmapData().getPixel(view.getWidth() - 2, view.getHeight() - 2));

        // Fingers 100 px apart on a line turn into 50 px apart across it: half size, a quarter turn.
        activity.findViewById(R.id.zoom_button).performClick();
        touch(t, MotionEvent.ACTION_DOWN, cx - 50, cy);
        // The second finger goes down as pointer index 1, encoded in the action's pointer-index
        // bits.
        touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 50, cy, cx + 50, cy);
        touch(t, MotionEvent.ACTION_MOVE, cx, cy - 25, cx, cy + 25);
        touch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy - 25, cx, cy + 25);
        touch(t, MotionEvent.ACTION_UP, cx, cy - 25);
        view.drawMatrix.getValues(values);
        // A scale of 0.5 turned by 90 degrees has cos 90 = 0 on the diagonal and 0.5 off it; the
        // skew's sign depends on the turn's direction, so only its size is checked.
        assertEquals(0f, values[Matrix.MSCALE_X], 0.01f);
        assertEquals(0.5f, Math.abs(values[Matrix.MSKEW_Y]), 0.01f);
        // The pinch left no stroke: one undo takes the swatch stroke away.
        activity.findViewById(R.id.undo_button).performClick();
        draw();
        assertColor(PHOTO, view.getBitmapData().getPixel(cx - 40, cy - 20));
    }

    @Test
    public void slidersSetBrushPointerAndOpacity() {
        ((SeekBar) activity.findViewById(R.id.brush_size_bar)).setProgress(40);
        ((SeekBar) activity.findViewById(R.id.pointer_size_bar)).setProgress(40);
        ((SeekBar) activity.findViewById(R.id.opacity_bar)).setProgress(100);
        // The view maps the raw progress values; these are the results expected from 40, 40 and
        // 100.
        assertEquals(30f, view.erasePaint.getStrokeWidth(), 0.01f);
        assertEquals(26f, view.pointRadius, 0.01f);
        assertEquals(100, view.alpha);
    }

    @Test
    public void saveWritesJpgThatAlbumsListsToday() throws IOException {
        openPhoto();
        activity.findViewById(R.id.save_button).performClick();
        File album = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        File[] files = album.listFiles();
        // The folder is expected to hold only this save.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));

        activity.findViewById(R.id.albums_button).performClick();
        Intent albums = shadowOf(activity).getNextStartedActivity();
        ViewFilesActivity list = Robolectric.buildActivity(ViewFilesActivity.class, albums).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // One date header and one image row.
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView header = (TextView) rows.getLayoutManager().findViewByPosition(0);
        // The header shows today's date as dd-MM-yyyy.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), header.getText().toString());
        TextView name = (TextView) rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.userName);
        assertEquals(files[0].getName(), name.getText().toString());
    }

    private void openPhoto() throws IOException {
        // A 40 by 30 PNG of one colour, so every pixel of the shown photo should be PHOTO.
        File file = new File(activity.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        activity.findViewById(R.id.open_button).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the pick to onActivityResult with a file Uri, which the content resolver can
        // open.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets any work posted by the reset run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private Bitmap draw() {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders one frame of the view; the tests do this before reading getBitmapData so each
        // check follows a drawn frame.
        view.draw(new Canvas(shown));
        return shown;
    }

    private void tap(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart with no looper idle: RecyclerTouchListener reports the tap at
        // the up event, so the swatch is applied before this returns.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void stroke(int fromX, int toX, int y) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, fromX, y);
        // A move every 10 px; from cx - 60 to cx + 60 that is 12 moves.
        for (int x = fromX + 10; x <= toX; x += 10) {
            touch(t, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(t, MotionEvent.ACTION_UP, toX, y);
    }

    /**
     * One event with a pointer at each (x, y) pair given.
     */
    private void touch(long downTime, int action, float... xy) {
        // Pointer ids run from 0 to count - 1, matching the pointer indices.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Every event of a gesture shares downTime, while the event time is read from the clock
        // each call.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Compares red, green and blue within 3 each and ignores alpha, to absorb rounding in blending
     * and colour filters.
     */
    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertEquals(message, Color.red(expected), Color.red(actual), 3);
        assertEquals(message, Color.green(expected), Color.green(actual), 3);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 3);
    }
}
