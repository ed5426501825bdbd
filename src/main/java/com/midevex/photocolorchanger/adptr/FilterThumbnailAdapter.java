/*
 * Shows a row of prebuilt filter previews, each taken from a ThumbnailItem whose filter is handed
 * back to the owner on tap. Rows are bound straight from item.image, so the items must already
 * carry rendered bitmaps; the adapter never renders them itself.
 */
package com.midevex.photocolorchanger.adptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midevex.photocolorchanger.R;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

/**
 * One thumbnail per entry in filters. A tap passes that entry's filter to the listener.
 */
public class FilterThumbnailAdapter extends RecyclerView.Adapter<FilterThumbnailAdapter.ThumbnailViewHolder> {

    private List<ThumbnailItem> filters;
    private Context context;
    int thumbWidth, thumbHeight;
    private OnFilterSelectedListener listener;
    /**
     * Set to the tapped position on each click; it starts at the first thumbnail.
     */
    private int selectedPosition = 0;

    public FilterThumbnailAdapter(Context context, int thumbWidth, int thumbHeight, List<ThumbnailItem> filters, OnFilterSelectedListener listener) {
        this.context = context;
        this.filters = filters;
        this.listener = listener;

        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.thumbnail_list_item, parent, false);

        return new ThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, final int position) {
        // item and position are captured by the click listener, so each row reports the filter it
        // showed when it was bound.
        final ThumbnailItem item = filters.get(position);
        holder.thumbnail.setImageBitmap(item.image);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first; then the position is stored and the whole list is
                // rebound, which creates each row's click listener again.
                listener.onFilterSelected(item.filter);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public interface OnFilterSelectedListener {

        /**
         * Receives the Filter of the tapped ThumbnailItem, called from a click on the UI thread.
         */
        void onFilterSelected(Filter filter);
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        public ThumbnailViewHolder(View v) {

            super(v);

            thumbnail = v.findViewById(R.id.thumbnail);
        }
    }
}
