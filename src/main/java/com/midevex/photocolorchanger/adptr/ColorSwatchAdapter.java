/*
 * Fills a grid of round color swatches from an array of color strings, one swatch per entry. Each
 * entry except the last is drawn as the circle drawable tinted with that color. The last entry
 * always shows the gradient drawable, so its string is never parsed. Each swatch's button and
 * selection image get a fixed square size taken from swatchSize.
 */
package com.midevex.photocolorchanger.adptr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.midevex.photocolorchanger.R;

public class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.ColorViewHolder> {

    /**
     * Color strings must be in a form Color.parseColor accepts, such as #RRGGBB; the final entry
     * stands for the gradient swatch.
     */
    String[] colors;
    Context context;
    /**
     * swatchSize is a pixel length that sets each swatch's side; spanCount is only stored.
     */
    int swatchSize, spanCount;

    public ColorSwatchAdapter(Context context, String[] colors, int swatchSize, int spanCount) {
        this.colors = colors;
        this.context = context;
        this.swatchSize = swatchSize;
        this.spanCount = spanCount;
    }

    @Override
    public int getItemCount() {
        // The count includes the last, gradient entry; an empty array gives no swatches.
        return colors.length;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {

        // Every position but the last tints the white circle background with MULTIPLY, set again
        // since a recycled holder may hold the gradient. Color.parseColor throws on a string it
        // cannot parse.
        if (position < colors.length - 1) {
            holder.circleButton.setBackgroundResource(R.drawable.circle);
            Drawable unwrappedDrawable = holder.circleButton.getBackground();
            unwrappedDrawable.setColorFilter(Color.parseColor(colors[position]), PorterDuff.Mode.MULTIPLY);
        } else {
            holder.circleButton.setBackgroundResource(R.drawable.gradienat);
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.circleimageview, parent, false);
        return new ColorViewHolder(itemView);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        Button circleButton;
        ImageView colorSelect;

        public ColorViewHolder(View v) {

            super(v);

            circleButton = v.findViewById(R.id.circleImg);
            colorSelect = v.findViewById(R.id.color_select);
            // Integer division. A swatchSize of 1080 gives 90 px for both the width and height of
            // both views; a value below 12 gives 0.
            circleButton.getLayoutParams().height = swatchSize / 12;
            circleButton.getLayoutParams().width = swatchSize / 12;
            colorSelect.getLayoutParams().height = swatchSize / 12;
            colorSelect.getLayoutParams().width = swatchSize / 12;
        }
    }
}
