/*
 * Drives the contextual action bar shown while rows of the file list are selected. It inflates the
 * main menu into the action mode, pins the delete, share and forward items to the bar, and routes
 * taps to static methods of ViewFilesActivity. When the mode ends it clears the adapter's
 * selection and calls ViewFilesActivity.setNullToActionMode, so the adapter passed in must be the
 * one whose selection drives this mode.
 */
package com.midevex.photocolorchanger.adptr;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.midevex.photocolorchanger.R;
import com.midevex.photocolorchanger.activities.ViewFilesActivity;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ActionModeCallback implements ActionMode.Callback {

    private Context context;
    private SelectableListAdapter adapter;
    private List<Object> items;
    private boolean multiSelect;
    ViewFilesActivity activity;


    /**
     * Of the arguments, only the adapter is used by the callbacks, to clear its selection when the
     * mode ends; the others are just kept in fields.
     */
    public ActionModeCallback(Context context, SelectableListAdapter adapter, List<Object> items, boolean multiSelect) {
        this.context = context;
        this.adapter = adapter;
        this.items = items;
        this.multiSelect = multiSelect;
        activity = new ViewFilesActivity();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        // Returning true lets the action mode start; returning false would cancel it.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // Before API 11 the three items go to overflow. From API 11 on they always show in the bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            MenuItemCompat.setShowAsAction(menu.findItem(R.id.action_delete), MenuItem.SHOW_AS_ACTION_NEVER);
            MenuItemCompat.setShowAsAction(menu.findItem(R.id.action_share), MenuItem.SHOW_AS_ACTION_NEVER);
            MenuItemCompat.setShowAsAction(menu.findItem(R.id.action_forward), MenuItem.SHOW_AS_ACTION_NEVER);
        } else {
            menu.findItem(R.id.action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_forward).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // True tells the framework the menu was changed and must be refreshed.
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // Delete leaves the mode open. Share empties ViewFilesActivity.selectedUris before calling
        // getSelectedFileToSend, so earlier picks do not carry over. Share and forward both finish
        // the mode, which in turn runs onDestroyActionMode.
        switch (item.getItemId()) {

            case R.id.action_delete:
                ViewFilesActivity.deleteRows();
                break;
            case R.id.action_share:
                ViewFilesActivity.selectedUris.clear();
                ViewFilesActivity.getSelectedFileToSend();
                mode.finish();
                break;
            case R.id.action_forward:
                mode.finish();
                break;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears every selected position and rebinds the list, then tells the activity the mode is
        // gone.
        adapter.removeSelection();
        ViewFilesActivity.setNullToActionMode();
    }
}
