/*
 * Lists the app's saved .jpg images from a folder named after the app on external storage, grouped
 * under date headers in a two-column grid. listOfFiles builds one shared static list that mixes
 * String date headers with ImageItem rows, and the grid lays each header across both columns. A
 * tap on an image opens FinalScreenActivity, while a long press starts multi-selection under an
 * action mode. The static deleteRows and getSelectedFileToSend act on the adapter's selection to
 * delete or share files, and deleteRows and onActivityResult remove a header together with its
 * last image. Static fields let these static methods reach the list, views and context that
 * onCreate sets.
 */
package com.midevex.photocolorchanger.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.midevex.photocolorchanger.R;
import com.midevex.photocolorchanger.listener.RecyclerTouchListener;
import com.midevex.photocolorchanger.adptr.ActionModeCallback;
import com.midevex.photocolorchanger.adptr.SelectableListAdapter;
import com.midevex.photocolorchanger.util.ConnectionDetector;
import com.midevex.photocolorchanger.common.ImageItem;
import com.midevex.photocolorchanger.common.ImageUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ViewFilesActivity extends AppCompatActivity {
    static RecyclerView recyclerView;
    /**
     * Holds date Strings and ImageItem rows in display order; as listOfFiles builds it, index 0 is
     * a header and every image sits below its date's header.
     */
    static List<Object> items = new ArrayList<>();
    static SelectableListAdapter adapter;
    Toolbar toolbar;
    /**
     * Non-null while multi-selection is active; a tap then toggles selection instead of opening
     * the image.
     */
    private static ActionMode actionMode;
    /**
     * When it is true on return with request code 2, onActivityResult removes the row at
     * selectedPosition.
     */
    static boolean pendingRemoval = false;
    static Context context;
    /**
     * Index in items of the row last opened or processed; deleteRows and onActivityResult read it
     * to remove rows.
     */
    static int selectedPosition;
    static String selectedPath;
    File albumDir;
    public static int screenWidth;
    public static int screenHeight;

    static ImageView noFilesImage;
    ConnectionDetector connectionDetector;
    boolean isConnected;
    /**
     * Gathers URIs for the share intent; it is static, so it keeps its entries between calls.
     */
    public static ArrayList<Uri> selectedUris = new ArrayList<>();
    ArrayList<String> dateHeaders=new  ArrayList<>();
    /**
     * Set true when an image is opened and reset each time this activity is created.
     */
    public static Boolean isFinalScreenOpen =false;
    /**
     * Asks the media scanner to recheck the file's path so that a deleted image leaves the media
     * index; it needs the static context that onCreate sets.
     */
    private static void scanFile(File f) {
        Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewfiles_act);

        connectionDetector = new ConnectionDetector(ViewFilesActivity.this);
        isConnected = connectionDetector.isConnectingToInternet();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // The banner is added only when a connection is found at creation.
        if (isConnected) {

            showBannerAd();

        }
        // Static state survives the previous instance, so it is reset here; a stale action mode
        // would turn taps into selection toggles.
        context = this;
        actionMode = null;
        isFinalScreenOpen=false;
        noFilesImage= findViewById(R.id.nofilesimg);
        toolbar = findViewById(R.id.viewtoolbar);
        toolbar.setTitle(new SpannableStringBuilder("Albums"));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Must run before the span lookup and the adapter read items, because it replaces items
        // with a fresh list.
        listOfFiles();
        final GridLayoutManager manager=new GridLayoutManager(this, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // date headers span the full row, images take one column
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With headers spanning 2 columns and images 1, a date with three images fills a
                // header row, one full row and a half row.
                if (items.get(position) instanceof String) {
                   Log.e("","   if"+ position);
                   return 2;
                } else {
                    Log.e("","   Else   " + position);
                    return 1;
                }

            }
        });
        // With no images, the grid gets no layout manager, adapter or touch listener, and only the
        // empty-state image shows.
        if (items.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noFilesImage.setVisibility(View.GONE);
            recyclerView.setLayoutManager(manager);
            adapter = new SelectableListAdapter(items, context);
            recyclerView.setAdapter(adapter);

            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Taps on headers do nothing.
                    if (items.get(position) instanceof String) {
                        Log.e("","   if"+ position);
                    } else {
                        // Outside selection mode, a tap records the position and opens the
                        // full-screen view with request code 2, which onActivityResult checks.
                        if (actionMode == null) {
                            isFinalScreenOpen  = true;
                            selectedPosition = position;
                            Intent galryIntent = new Intent(ViewFilesActivity.this, FinalScreenActivity.class);
                            startActivityForResult(galryIntent, 2);
                        } else {
                            toggleItemSelection(position);
                            Log.e("","   Else   " + position);
                        }
                    }


                }

                @Override
                public void onLongClick(View view, int position) {
                    if (items.get(position) instanceof String) {
                        Log.e("","   if"+ position);
                    } else {
                        Log.d("", "   Long press  -------------------" + position);
                        toggleItemSelection(position);
                    }


                }
            }));
        } else {
            recyclerView.setVisibility(View.GONE);
            noFilesImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Keeps the action mode in step with the adapter's selection: the first selected item starts
     * it, clearing the last one finishes it, and the title shows the count, for example "3
     * selected".
     */
    private void toggleItemSelection(int position) {
        adapter.toggleSelection(position);
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;   //check if any items are selected
        if (hasCheckedItems && actionMode == null) {
            // there are some selected items, start the actionMode
            actionMode = startSupportActionMode(new ActionModeCallback(this, adapter, items, false));
        } else if (!hasCheckedItems && actionMode != null) {
            // there no selected items, finish the actionMode
            actionMode.finish();
        }
        if (actionMode != null) {
            //set action mode title on item selection
            actionMode.setTitle(String.valueOf(adapter.getSelectedCount()) + " selected");
        }

    }

    /**
     * Only an existing file is deleted. The media scan broadcast lets the gallery drop the removed
     * image; it and the toast follow only a delete that succeeded.
     */
    public static void delete(String path) {
        File file = new File(path);
        if (file.exists() && file.delete()) {
            scanFile(file);
            Toast.makeText(context, "File deleted successfully   ", Toast.LENGTH_SHORT).show();
        }
    }

    public static void deleteRows() {
        SparseBooleanArray selected = adapter.getSelectedIds();

        // Walks the selection from the highest key down, so removing a row and the header just
        // above it never shifts the indices of selected rows still to be handled.
        for (int i = (selected.size() - 1); i >= 0; i--) {
            if (selected.valueAt(i)) {
                selectedPosition = selected.keyAt(i);
                Log.d("  Delete  ", " File path ======================  " + selectedPosition);
                selectedPath = ((ImageItem)items.get(selectedPosition)).getImagePath();
                Log.d("  Delete  ", " File path ======================  " + selectedPath);
                delete(selectedPath);
                // a file the system refused to delete keeps its row
                if (new File(selectedPath).exists()) {
                    continue;
                }
                // also drop the date header when the removed image was the last of its date
                if (items.get(selectedPosition-1) instanceof String)
                {
                    Log.d("  Delete  ", " If========= paths.get(selectPos - 1) ============= paths.size() " + items.size() + "    ------------  " + selectedPosition);
                    // With items [D1, a, D2, b], deleting b at 3 takes the else branch below and
                    // removes 3 then 2, leaving [D1, a]; deleting a at 1 finds D2 next and removes
                    // 1 then 0, leaving [D2, b].
                    if (selectedPosition!=items.size()-1) {
                        Log.d("  Delete  ", "If  ========= selectPos != paths.size() =============  " + selectedPosition);
                        if (items.get(selectedPosition+1) instanceof String)
                        {
                        Log.d("  Delete  ", " If  ========= paths.get(selectPos + 1) =============  " + selectedPosition);
                        // The image is removed first at its index, then the header at index minus
                        // one; in the reverse order, the image would shift down and
                        // remove(selectedPosition) would take the following row.
                        items.remove(selectedPosition);
                        items.remove(selectedPosition-1);
                        }
                        else{
                            // The date still has other images below, so its header stays.
                            items.remove(selectedPosition);
                        }
                    }
                    else {
                        Log.d("  Delete  ", " Else  ========= selectPos != paths.size() =============  " + selectedPosition);
                        items.remove(selectedPosition);
                        items.remove(selectedPosition-1);
                    }
                }
                else {
                    Log.d("  Delete  ", " Else  ========= paths.get(selectPos - 1) =============  "+selectedPosition);
                    items.remove(selectedPosition);}
                // Visibility is rechecked after each removal, so the empty-state image appears
                // once the last row is gone.
                if (items.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noFilesImage.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noFilesImage.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }
        // Requires an active action mode, since actionMode is dereferenced without a check.
        actionMode.finish();
        actionMode = null;
    }


    /**
     * Rebuilds items from the album folder. Files are sorted newest first, and each .jpg is
     * preceded by a header of its dd-MM-yyyy date when that date is not yet in the list. For
     * example, a.jpg and b.jpg from one day and c.jpg from the day before give [day, a, b,
     * dayBefore, c]. When listFiles returns null, as for a missing folder, the list stays empty.
     */
    public List<Object> listOfFiles() {
        items = new ArrayList<>();
        albumDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        File list[] = albumDir.listFiles();
        if (list != null) {
            // newest files first
            Arrays.sort(list, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    return Long.valueOf(f2.lastModified()).compareTo(
                            f1.lastModified());
                }
            });
            SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy");
            for (int i = 0; i < list.length; i++) {
                // Only names ending in lowercase .jpg are shown; other files in the folder are
                // skipped.
                if (list[i].getAbsolutePath().endsWith(".jpg")) {

                    String date=dateFormat.format(new Date(list[i].lastModified()));
                    String fileName = list[i].getAbsolutePath().substring(list[i].getAbsolutePath().lastIndexOf("/")+1);
                    // Because the newest-first sort keeps each date's files together, each date
                    // gets a single header placed just before its newest image.
                    if (items.size()!=0){
                        if (!items.contains(date)) {
                            dateHeaders.add(date);
                            items.add(date);
                        }
                        items.add(new ImageItem(fileName,list[i].getAbsolutePath(),"Url"));

                    }else {
                        items.add(date);
                        items.add(new ImageItem(fileName, list[i].getAbsolutePath(), "Url"));
                    }
                }
            }
            }
        return items;
    }

    /**
     * Turns the selected image rows into file URIs, ends the action mode, and starts an
     * ACTION_SEND_MULTIPLE intent with the URIs as JPEG streams.
     */
    public static void getSelectedFileToSend() {
        SparseBooleanArray selected = adapter.getSelectedIds();

        for (int i = (selected.size() - 1); i >= 0; i--) {
            if (selected.valueAt(i)) {
                selectedPosition = selected.keyAt(i);
                selectedPath = ((ImageItem)items.get(selectedPosition)).getImagePath();
                Uri uri = Uri.fromFile(new File(selectedPath));
                // The contains check keeps a URI from being added twice, since the static list is
                // not cleared here between shares.
                if (!selectedUris.contains(uri)) {
                    selectedUris.add(uri);
                }
                Log.e(" /*/*/*/* "," Image Uri ====================== "+uri);
            }
        }
        actionMode.finish();
        actionMode = null;
        if (selectedUris.size() > 0 && selectedUris != null) {


            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            shareIntent.setType("image/jpeg");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedUris);
            context.startActivity(shareIntent);
        }

    }

    /**
     * Drops the reference without finishing the mode, so the next selection starts a new one;
     * toggleItemSelection starts a mode only when actionMode is null.
     */
    public static void setNullToActionMode() {
        if (actionMode != null) {
            actionMode = null;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the full-screen view opened by a tap. If pendingRemoval is set,
        // the row at selectedPosition is removed using the same header rule as deleteRows, without
        // touching any file here.
        if (requestCode == 2) {
            if (pendingRemoval) {
                if (items.get(selectedPosition-1) instanceof String)
                {
                    Log.d("  Delete  ", " If========= paths.get(selectPos - 1) =============  "+selectedPosition);
                    if (selectedPosition!=items.size()-1) {
                        Log.d("  Delete  ", "If  ========= selectPos != paths.size() =============  " + selectedPosition);
                        if (items.get(selectedPosition+1) instanceof String)
                        {
                            Log.d("  Delete  ", " If  ========= paths.get(selectPos + 1) =============  " + selectedPosition);
                            items.remove(selectedPosition);
                            items.remove(selectedPosition-1);
                        }
                        else{
                            items.remove(selectedPosition);
                        }
                    }
                    else {
                        Log.d("  Delete  ", " Else  ========= selectPos != paths.size() =============  " + selectedPosition);
                        items.remove(selectedPosition);
                        items.remove(selectedPosition-1);
                    }
                }
                else {
                    Log.d("  Delete  ", " Else  ========= paths.get(selectPos - 1) =============  "+selectedPosition);
                    items.remove(selectedPosition);}

                if (items.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noFilesImage.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noFilesImage.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // Cleared so that a later return without a deletion leaves the list alone.
                pendingRemoval = false;

            }
        }
    }

    /**
     * Shows the banner container, sets a 5 dp bottom margin on the space view, and adds a
     * standard-size banner AdView to the frame before requesting an ad.
     */
    private void showBannerAd() {
    try {
        LinearLayout bannerLin = findViewById(R.id.banner_lin_vw);
        bannerLin.setVisibility(View.VISIBLE);
        RelativeLayout bannerspace_vw = findViewById(R.id.bannerspace_vw);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bannerspace_vw.getLayoutParams();
        params.bottomMargin = ImageUtils.dpToPx(5, getApplicationContext());

        final FrameLayout bannerFrame = findViewById(R.id.banner_vw);
        final AdView adView = new AdView(ViewFilesActivity.this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
        bannerFrame.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    } catch (Exception ex) {
    }
}
}
