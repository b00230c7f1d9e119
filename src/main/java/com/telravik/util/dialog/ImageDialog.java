/*
 * Shows a full-screen, non-cancelable dialog that stacks one ImageView for each image with a
 * non-empty URL, each loaded asynchronously by Picasso.
 */
package com.telravik.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.telravik.R;
import com.telravik.models.cars.Image;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class ImageDialog extends AlertDialog {
    private final Context context;
    private final ArrayList<Image> images;

    public ImageDialog(Context context, ArrayList<Image> images) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;

        this.images = images;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.dialog_iamges);
        // With back press and outside taps disabled, only code that calls dismiss or cancel can
        // close it.
        setCancelable(false);
        final LinearLayout container = findViewById(R.id.image_container);

        for (Image image : images) {
            final ImageView imageView = new ImageView(context);
            // Entries with an empty URL are skipped entirely rather than shown as placeholders,
            // and a null URL would throw here.
            if (!image.getImageUrl().isEmpty()) {
                // A failed load shows the banner drawable instead of leaving the view blank.
                Picasso.get()
                        .load(image.getImageUrl())
                        .error(context.getResources().getDrawable(R.drawable.banner_small))
                        .into(imageView);
                if (container != null)
                    container.addView(imageView);
            }
        }

    }
}
