package com.briterio.base.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.briterio.base.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the image at the "URL" extra full screen. Its view is the "imageview" shared element of the
 * screen that opened it; a tap closes it.
 */
public class ImageViewActivity extends CoreActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_imageview);

        ImageView imageView = findViewById(R.id.imageview);
        Picasso.with(this).load(getIntent().getStringExtra("URL")).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                supportFinishAfterTransition();
            }
        });
    }
}
