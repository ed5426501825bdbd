/*
 * Holds the single TextView of Android's built-in simple_list_item_1 row, found by
 * android.R.id.text1, for showing a plain string.
 */
package com.midevex.photocolorchanger.adptr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class SimpleLabelViewHolder extends RecyclerView.ViewHolder {

    TextView simpleLabel;

    public SimpleLabelViewHolder(View v) {
        super(v);
        simpleLabel = v.findViewById(android.R.id.text1);
    }

    public TextView getSimpleLabel() {
        return simpleLabel;
    }
}
