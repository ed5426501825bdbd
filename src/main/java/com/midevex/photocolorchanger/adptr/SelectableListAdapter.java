/*
 * Backs a mixed list where ImageItem entries show as thumbnail rows, String entries as date
 * headers, and other entries as a plain text row. The view type from getItemViewType picks both
 * the layout inflated and the binder run. Selection is kept apart from the items as a sparse set
 * of positions. It changes through toggleSelection, selectView and removeSelection, each of which
 * rebinds the whole list.
 */
package com.midevex.photocolorchanger.adptr;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.photocolorchanger.R;
import com.midevex.photocolorchanger.common.ImageItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SelectableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so the caller's changes show after a
     * notify.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Holds only selected positions; deselecting deletes the key, so size() is the number of
     * selected rows.
     */
    private SparseBooleanArray selectedIds;
    Context context;

    public SelectableListAdapter(List<Object> data, Context ctx) {
        items = data;
        context = ctx;
        selectedIds = new SparseBooleanArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // Types 0 and 1 come from getItemViewType; -1 and any other value get Android's plain text
        // row.
        switch (i) {
            case 0:
                View viewOne = inflater.inflate(R.layout.layout_viewholder_user, viewGroup, false);
                viewHolder = new UserViewHolder(viewOne);
                break;
            case 1:
                View viewTwo = inflater.inflate(R.layout.datexml, viewGroup, false);
                viewHolder = new DateViewHolder(viewTwo);
                break;
            default:
                View v = inflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
                viewHolder = new SimpleLabelViewHolder(v);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        switch (viewHolder.getItemViewType()) {
            case 0:
                bindUserViewHolder((UserViewHolder) viewHolder, position);
                break;
            case 1:
                DateViewHolder dvh = (DateViewHolder) viewHolder;
                // A date header shows the String item itself.
                dvh.dateText.setText(items.get(position).toString());
                break;

            default:
                bindSimpleLabel((SimpleLabelViewHolder) viewHolder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindUserViewHolder(UserViewHolder viewHolder, int position) {

        // getItemViewType returns 0 only for ImageItem, so this cast cannot fail; null entries get
        // type -1.
        ImageItem object = (ImageItem) items.get(position);
        if (object != null) {
            // Glide loads the image path asynchronously, showing ic_stub in the meantime and the
            // launcher icon if loading fails.
            Glide
                    .with(context)
                    .load(object.getImagePath())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.mipmap.ic_launcher)
                    .into(viewHolder.userImage);
            viewHolder.userName.setText(object.getFileName());
            viewHolder.overlay.setBackgroundColor(Color.parseColor("#000000"));
            // Alpha 70 of 255 puts roughly 27 percent black over each thumbnail.
            viewHolder.overlay.getBackground().setAlpha(70);
        }
    }

    private void bindSimpleLabel(SimpleLabelViewHolder viewHolder, int position) {
        // Reached for entries that are neither ImageItem nor String; the entry is cast to
        // CharSequence and shown as it is.
        viewHolder.getSimpleLabel().setText((CharSequence) items.get(position));
    }

    @Override
    public int getItemViewType(int position) {

        // String entries return 1 and are drawn as date headers; null and all other types return
        // -1.
        if (items.get(position) instanceof ImageItem)
            return 0;
        else if (items.get(position) instanceof String)
            return 1;

        return -1;
    }

    public void toggleSelection(int position) {
        // Flips one position, e.g. toggling a selected position 3 deletes key 3, and toggling it
        // again puts it back.
        selectView(position, !selectedIds.get(position));
    }

    public void removeSelection() {
        // A new array is made instead of calling clear(), so an array obtained earlier from
        // getSelectedIds keeps the old selection.
        selectedIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        if (value)
            selectedIds.put(position, value);
        else
            selectedIds.delete(position);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    /**
     * Returns the live array; its keys are the selected positions, each with the value true.
     */
    public SparseBooleanArray getSelectedIds() {
        return selectedIds;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView userImage;
        TextView userName;
        View overlay;

        public UserViewHolder(View view) {
            super(view);
            userImage = view.findViewById(R.id.userImage);
            userName = view.findViewById(R.id.userName);
            overlay = view.findViewById(R.id.overlay);
        }
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;

        public DateViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.dateText);
        }
    }
}
