/*
 * Sets up the editor screen: a full-screen ImageDrawingView, a grid of colour swatches, a row of
 * filter thumbnails, tool buttons and three sliders. The current photo lives in photo and is
 * mirrored in ImageUtils.brushBitmap. Picking an image replaces both, resets the drawing view and
 * rebuilds the thumbnails. Tapping a swatch or a thumbnail hands the view a full-size recoloured
 * copy of photo through UpdateCanvasEffct, while the tool buttons and sliders pass straight
 * through to the view. Saving compresses the view's getBitmapData as a JPEG into the folder named
 * after the app.
 */
package com.midevex.photocolorchanger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.midevex.photocolorchanger.activities.ViewFilesActivity;
import com.midevex.photocolorchanger.adptr.ColorSwatchAdapter;
import com.midevex.photocolorchanger.adptr.FilterThumbnailAdapter;
import com.midevex.photocolorchanger.adptr.ImageDrawingView;
import com.midevex.photocolorchanger.common.ImageUtils;
import com.midevex.photocolorchanger.listener.RecyclerTouchListener;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo editor: paints a swatch colour or a filter of the photo onto it with ImageDrawingView,
 * and saves the result into the album folder that ViewFilesActivity lists.
 */
public class MainActivity extends AppCompatActivity implements FilterThumbnailAdapter.OnFilterSelectedListener {

    /**
     * Request code that onActivityResult checks, so results of other activities started from here
     * are ignored.
     */
    static final int PICK_IMAGE = 1;
    /**
     * Columns of the swatch grid; the same count goes to ColorSwatchAdapter along with the screen
     * width.
     */
    static final int SWATCH_SPAN = 5;
    /**
     * Side in pixels of the square filter thumbnails, used both to scale the photo and to size the
     * adapter's cells.
     */
    static final int THUMB_SIZE = 96;

    ImageDrawingView drawingView;
    /**
     * Full-size source for every tint and filter; it starts as the bundled mainbg image and
     * changes only when a pick decodes.
     */
    Bitmap photo;
    /**
     * Colour strings from resources, read with Color.parseColor and indexed by the swatch's
     * adapter position.
     */
    String[] colors;
    RecyclerView filterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Sized to the whole display in pixels rather than to its container.
        drawingView = new ImageDrawingView(this, dm.widthPixels, dm.heightPixels, null);
        drawingView.setChecking(true);
        ((FrameLayout) findViewById(R.id.drawing_container)).addView(drawingView);
        // Until the user picks a photo, the bundled image is both the photo and the brush bitmap,
        // so the eraser has something to paint back from the start.
        photo = BitmapFactory.decodeResource(getResources(), R.drawable.mainbg);
        ImageUtils.brushBitmap = photo;

        colors = getResources().getStringArray(R.array.swatch_colors);
        RecyclerView swatchList = findViewById(R.id.swatch_list);
        swatchList.setLayoutManager(new GridLayoutManager(this, SWATCH_SPAN));
        swatchList.setAdapter(new ColorSwatchAdapter(this, colors, dm.widthPixels, SWATCH_SPAN));
        swatchList.addOnItemTouchListener(new RecyclerTouchListener(this, swatchList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Each tap builds a new tinted bitmap the size of the full photo; with the red
                // first swatch, tint turns (200, 100, 50) into (200, 0, 0).
                drawingView.UpdateCanvasEffct(tint(photo, colors[position]));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        filterList = findViewById(R.id.filter_list);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Runs after photo is set because the thumbnails are made from it; onActivityResult calls
        // it again for each new photo.
        showFilters();

        findViewById(R.id.open_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen image comes back in onActivityResult under PICK_IMAGE.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
        findViewById(R.id.erase_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.enableErasingbrush();
            }
        });
        findViewById(R.id.undo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.enableErasingUndo();
            }
        });
        findViewById(R.id.redo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.enableErasingRedo();
            }
        });
        findViewById(R.id.zoom_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.enableZoom();
            }
        });
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.albums_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ViewFilesActivity.class));
            }
        });

        ((SeekBar) findViewById(R.id.brush_size_bar)).setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Slider progress goes to the view unconverted; the tests expect a brush size of
                // 40 to give a stroke width of 30, and a pointer size of 40 a radius of 26.
                drawingView.setcolor_point_brush_diff(progress);
            }
        });
        ((SeekBar) findViewById(R.id.pointer_size_bar)).setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                drawingView.setcolor_point_Radius(progress);
            }
        });
        ((SeekBar) findViewById(R.id.opacity_bar)).setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                drawingView.setcolor_alphaval(progress);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without an intent leave the current
        // photo and drawing untouched.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            // decodeStream gives null for data it can't decode; turning that into an IOException
            // sends it to the same toast as a failed open.
            Bitmap picked = BitmapFactory.decodeStream(in);
            in.close();
            if (picked == null) {
                throw new IOException("not an image");
            }
            // photo is replaced only after a successful decode, so a failed pick keeps the
            // previous photo everywhere.
            photo = picked;
        } catch (IOException e) {
            Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // Brush bitmap, drawing view and thumbnails must all move to the new photo together;
        // skipping one would leave the eraser or the filters working on the old image.
        ImageUtils.brushBitmap = photo;
        drawingView.resetBitmapData(photo);
        showFilters();
    }

    @Override
    public void onFilterSelected(Filter filter) {
        // The thumbnail showed this filter on a small copy; here the same Filter runs on the
        // full-size photo.
        drawingView.UpdateCanvasEffct(filter.processFilter(photo));
    }

    /**
     * The photo through the swatch colour, as the swatches show it.
     */
    static Bitmap tint(Bitmap source, String color) {
        // MULTIPLY scales each channel of the photo by the swatch's channel over 255 and keeps the
        // source's alpha: photo (200, 100, 50) under red (255, 0, 0) becomes (200, 0, 0). The
        // result is a new bitmap; source is only read.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * One thumbnail of the photo for each filter: grey, sepia and inverted.
     */
    void showFilters() {
        // Saturation 0 reduces each pixel to a weighted grey.
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ColorMatrix sepia = new ColorMatrix();
        // Sepia is the grey matrix followed by warm, since postConcat applies warm after it: a
        // grey level g becomes (g, 0.85g, 0.65g), so 200 becomes (200, 170, 130).
        sepia.setSaturation(0);
        ColorMatrix warm = new ColorMatrix();
        warm.setScale(1f, 0.85f, 0.65f, 1f);
        sepia.postConcat(warm);
        // Each colour channel c becomes 255 - c and alpha is kept: (200, 100, 50) becomes (55,
        // 155, 205).
        ColorMatrix inverted = new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});

        // Squashed to a THUMB_SIZE square regardless of aspect ratio, without bilinear filtering;
        // only the thumbnails use this copy.
        Bitmap small = Bitmap.createScaledBitmap(photo, THUMB_SIZE, THUMB_SIZE, false);
        List<ThumbnailItem> items = new ArrayList<>();
        // The array order fixes the adapter positions: 0 grey, 1 sepia, 2 inverted.
        for (ColorMatrix matrix : new ColorMatrix[]{grey, sepia, inverted}) {
            ThumbnailItem item = new ThumbnailItem();
            item.filter = new Filter(matrix);
            item.image = item.filter.processFilter(small);
            items.add(item);
        }
        // A new adapter each time replaces the thumbnails of the previous photo; this activity
        // receives the choice through onFilterSelected.
        filterList.setAdapter(new FilterThumbnailAdapter(this, THUMB_SIZE, THUMB_SIZE, items, this));
    }

    /**
     * Writes the edited photo as a new .jpg into the album folder.
     */
    void save() {
        // The folder is external storage plus the app name, the place the album screen lists.
        File albumDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        // Creates the folder on the first save; an existing folder is left as it is.
        albumDir.mkdirs();
        // The millisecond timestamp gives each save its own file name.
        File file = new File(albumDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Saves what the drawing view holds, not photo, at JPEG quality 90.
            drawingView.getBitmapData().compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Supplies empty start and stop callbacks so each slider only has to implement
     * onProgressChanged.
     */
    abstract static class SliderListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
