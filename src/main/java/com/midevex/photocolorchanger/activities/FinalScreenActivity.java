/*
 * Shows one saved album image full screen and offers to share or delete it. The image is not taken
 * from the starting intent but from ViewFilesActivity's static items list at selectedPosition, so
 * that screen must set both before starting this one. Deleting finishes the screen, leaving
 * ViewFilesActivity to drop the row when it regains control.
 */
package com.midevex.photocolorchanger.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.midevex.photocolorchanger.R;
import com.midevex.photocolorchanger.common.ImageItem;

import java.io.File;

/**
 * Shows the album image that ViewFilesActivity's tap chose, to share or delete it. A delete that
 * succeeded asks ViewFilesActivity, through pendingRemoval, to drop the row when this screen
 * returns.
 */
public class FinalScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_screen);
        // The cast assumes selectedPosition points at an image row, not at a date header string.
        final String path = ((ImageItem) ViewFilesActivity.items.get(ViewFilesActivity.selectedPosition)).getImagePath();

        // Glide shows the stub while loading and the launcher icon if the file can't be read.
        Glide
                .with(this)
                .load(path)
                .placeholder(R.drawable.ic_stub)
                .error(R.mipmap.ic_launcher)
                .into((ImageView) findViewById(R.id.final_image));

        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(shareIntent, "Share image"));
            }
        });
        findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewFilesActivity.delete(path);
                // The flag follows whether the file is gone afterwards, so a delete that left the
                // file keeps its row.
                ViewFilesActivity.pendingRemoval = !new File(path).exists();
                finish();
            }
        });
    }
}
