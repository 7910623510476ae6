/*
 * Grid cell that shows one image thumbnail with a numbered check badge; bind loads the file with
 * Glide, shows the badge only when asked, and forwards taps to the listener set beforehand.
 */
package com.ixvobex.image_picker.images;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.picker.model.SelectedImage;
import app.picker.util.GlideOptions;
import app.picker.res.LayoutIds;
import app.picker.res.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageItemView extends RelativeLayout {
    ImageView imageView;
    TextView checkView;

    private ImageClickListener listener;

    public ImageItemView(Context context) {
        super(context);
        initViews();
    }

    public void initViews() {
        inflate(getContext(), LayoutIds.item_image, this);
        imageView = findViewById(ViewIds.image_view);
        checkView = findViewById(ViewIds.check);
    }

    public void bind(final SelectedImage item, boolean showCheck) {
        Glide
                .with(getContext())
                .load("file://" + item.getPath())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .apply(GlideOptions.defaultRequestOptions())
                .into(imageView);

        checkView.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        // An index of -1 means unselected; otherwise the badge shows the 1-based order, so index 0
        // reads "1".
        checkView.setActivated(item.getSelectedIndex() > -1);
        checkView.setText(item.getSelectedIndex() > -1 ? String.valueOf(item.getSelectedIndex() + 1) : "");
        // With no listener, the image keeps whatever click handler an earlier bind set on this
        // recycled view.
        if (listener != null) {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(item);
                }
            });
        }
    }

    // Square cell: the width spec is used for the height as well.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Must be called before bind to take effect for that bind.
     */
    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }
}
