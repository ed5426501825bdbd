/*
 * Exercises the album screen against real JPEG files written into the app's external folder before
 * each test, with native graphics so bitmaps decode and pixels can be read. Rows are read back
 * from ViewFilesActivity's static items list, where date headers are strings and images are
 * ImageItems. Gestures are sent as raw touch events to the RecyclerView, so RecyclerTouchListener
 * sees them as a user's would. The tests cover the date-grouped listing, the empty state,
 * selection mode with its share, forward and delete actions, and the tap that opens
 * FinalScreenActivity.
 */
package com.midevex.photocolorchanger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.midevex.photocolorchanger.R;
import com.midevex.photocolorchanger.common.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewFilesActivityTest {

    File album;
    File b, c, a;
    /**
     * Kept so closeList can destroy whichever list the test opened last.
     */
    ActivityController<ViewFilesActivity> controller;
    ViewFilesActivity activity;
    RecyclerView list;

    /**
     * b and c on 10 March, a on 8 March, and a file of another kind.
     */
    @Before
    public void writeAlbum() throws IOException {
        album = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        album.mkdirs();
        // GregorianCalendar months start at 0, so 2 is March; each file's modification time is
        // what the list is expected to sort and group by.
        a = write("a.jpg", new GregorianCalendar(2026, 2, 8, 12, 0).getTimeInMillis(), Color.BLUE);
        b = write("b.jpg", new GregorianCalendar(2026, 2, 10, 12, 0).getTimeInMillis(), Color.RED);
        c = write("c.jpg", new GregorianCalendar(2026, 2, 10, 11, 0).getTimeInMillis(), Color.GREEN);
        // A .png in the same folder, newer than all the rest, that the list must leave out.
        write("note.png", new GregorianCalendar(2026, 2, 11, 12, 0).getTimeInMillis(), Color.BLACK);
    }

    @Test
    public void listsNewestFirstUnderDateHeadersWithBanner() {
        open();
        // Expected rows, newest first: the 10 March header, b at 12:00 before c at 11:00, then the
        // 8 March header and a. Positions 0 to 4 in the other tests refer to this order.
        assertEquals(Arrays.asList("10-03-2026", b.getPath(), c.getPath(), "08-03-2026", a.getPath()), rows());
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // Headers span both grid columns; images take one.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(View.GONE, activity.findViewById(R.id.nofilesimg).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_lin_vw).getVisibility());
        // The banner container is expected to hold exactly one view.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner_vw)).getChildCount());

        Toolbar toolbar = activity.findViewById(R.id.viewtoolbar);
        // Clicking every ImageButton child of the toolbar, the navigation button among them, must
        // finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noFolderOrNoJpgShowsNoFilesImage() {
        // First case: the folder exists but holds only the .png.
        for (File f : album.listFiles()) {
            if (f.getName().endsWith(".jpg")) {
                f.delete();
            }
        }
        open();
        assertNoFiles();
        // Second case: the folder itself is gone.
        for (File f : album.listFiles()) {
            f.delete();
        }
        album.delete();
        open();
        assertNoFiles();
    }

    @Test
    public void longPressStartsSelectionAndLastUnselectEndsIt() {
        open();
        // A long press on b (position 1) starts selection mode; after that, plain taps toggle
        // rows.
        touch(1, true);
        assertEquals("1 selected", modeTitle());
        touch(2, false);
        assertEquals("2 selected", modeTitle());
        // Unselecting c and then b leaves nothing selected, which must end the mode.
        touch(2, false);
        touch(1, false);
        assertEquals(0, ViewFilesActivity.adapter.getSelectedCount());
        // With the mode ended, a tap opens the image again.
        touch(2, false);
        assertEquals(FinalScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesFilesRowsAndEmptiedHeaders() {
        open();
        // Selects a (position 4) and c (position 2), which lie in both date groups.
        touch(4, true);
        touch(2, false);
        clickAction(R.id.action_delete);
        assertFalse(a.exists());
        assertFalse(c.exists());
        // The 8 March header lost its only image and goes with it.
        assertEquals(Arrays.asList("10-03-2026", b.getPath()), rows());

        // b is now at position 1; deleting it empties the album.
        touch(1, true);
        clickAction(R.id.action_delete);
        assertFalse(b.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nofilesimg).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void shareSendsSelectedFilesAndForwardEndsMode() {
        open();
        touch(1, true);
        // Selects b, then a.
        touch(4, false);
        clickAction(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("image/jpeg", share.getType());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The test pins the URIs in the order a, then b.
        assertEquals(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b)), uris);
        // Sharing ends selection mode.
        assertEquals(0, ViewFilesActivity.adapter.getSelectedCount());

        touch(2, true);
        clickAction(R.id.action_forward);
        assertEquals(0, ViewFilesActivity.adapter.getSelectedCount());
    }

    @Test
    public void tapOpensImageScreenToShareOrDelete() throws InterruptedException {
        open();
        // A plain tap on a (position 4) opens the image screen for a result.
        touch(4, false);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        // The image screen is started with the recorded intent, though it reads the file from the
        // static items list.
        FinalScreenActivity screen = Robolectric.buildActivity(FinalScreenActivity.class, started.intent).setup().get();
        ImageView image = screen.findViewById(R.id.final_image);
        // Glide decodes on its own threads and fades from the placeholder to the image.
        for (int i = 0; i < 300 && !(image.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Layer 1 of the crossfade is the loaded image; layer 0 is the placeholder.
        Bitmap shown = ((GlideBitmapDrawable) ((TransitionDrawable) image.getDrawable()).getDrawable(1)).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // a was written pure blue; the bounds leave room for JPEG rounding.
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 240 && Color.red(pixel) < 16 && Color.green(pixel) < 16);

        screen.findViewById(R.id.share_button).performClick();
        // The started intent is the chooser; the share intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(a), send.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.delete_button).performClick();
        assertTrue(screen.isFinishing());
        // Hands the image screen's result back to the list, as the system would once it finishes;
        // this is when the list acts on the delete.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
        assertFalse(a.exists());
        // Only a lived under 8 March, so its header goes too.
        assertEquals(Arrays.asList("10-03-2026", b.getPath(), c.getPath()), rows());
    }

    private File write(String name, long modified, int color) throws IOException {
        File file = new File(album, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        // An 8 by 8 block of one colour at quality 100, so the decoded centre stays close to that
        // colour.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // Set after the stream is closed, since writing the file would update the time again.
        file.setLastModified(modified);
        return file;
    }

    /**
     * The list's rows read the static items, which the next test's list replaces, so a list left
     * open could lay out against them when a late image load lands.
     */
    @After
    public void closeList() {
        controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(ViewFilesActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
    }

    private void assertNoFiles() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nofilesimg).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * Date headers as they are, images as their paths.
     */
    private ArrayList<String> rows() {
        ArrayList<String> rows = new ArrayList<>();
        for (Object item : ViewFilesActivity.items) {
            rows.add(item instanceof ImageItem ? ((ImageItem) item).getImagePath() : (String) item);
        }
        return rows;
    }

    private void touch(int position, boolean longPress) {
        // Works only for rows currently laid out; findViewByPosition returns null for others.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the finger down past the long-press timeout plus 200 ms of margin, or 50 ms for a
        // tap, before lifting; the detector times the press on the main looper.
        ShadowLooper.idleMainLooper(longPress ? ViewConfiguration.getLongPressTimeout() + 200 : 50, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the gesture posted, such as mode changes and started activities.
        ShadowLooper.idleMainLooper();
    }

    private ActionBarContextView contextBar() {
        // The action mode bar is AppCompat's view, found by its library id.
        return (ActionBarContextView) activity.findViewById(android.support.v7.appcompat.R.id.action_mode_bar);
    }

    private CharSequence modeTitle() {
        return contextBar().getTitle();
    }

    private void clickAction(int itemId) {
        clickAction(contextBar(), itemId);
    }

    /**
     * Searches the bar's view tree depth first for the menu item view with this id and clicks the
     * first match; the boolean stops the search once something was clicked.
     */
    private static boolean clickAction(ViewGroup group, int itemId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ActionMenuItemView && ((ActionMenuItemView) child).getItemData().getItemId() == itemId) {
                return child.performClick();
            }
            if (child instanceof ViewGroup && clickAction((ViewGroup) child, itemId)) {
                return true;
            }
        }
        return false;
    }
}
