/*
 * Shows one folder row: a Glide-loaded thumbnail from the folder's stored image path, the
 * directory name as title and a photo-count label as subtitle. The constructor inflates the row
 * layout and finds the three child views, which bind then fills for whatever folder the adapter
 * passes.
 */
package com.ixvobex.image_picker.folders;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.picker.model.Folder;
import app.picker.util.GlideOptions;
import app.picker.util.Messages;
import app.picker.res.LayoutIds;
import app.picker.res.ViewIds;

public class FolderItemView extends LinearLayout {
    ImageView imageView;
    TextView  titleView;
    TextView  subTitleView;

    public FolderItemView(Context context) {
        super(context);
        inflateViews();
    }

    public void bind(Folder item) {
        // The path is turned into a file URI, disk caching is switched off for this request, and
        // then the shared default options are applied.
        Glide.with(getContext())
                .load("file://" + item.getPath())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .apply(GlideOptions.defaultRequestOptions())
                .into(imageView);

        // The folder name ends with "/", so the last non-empty segment is the directory name.
        String[] split = item.getName().split("/");
        // For example, "/sdcard/DCIM/" splits into "", "sdcard" and "DCIM", since split drops the
        // trailing empty string, so the title is "DCIM".
        titleView.setText(split[split.length - 1]);
        subTitleView.setText(Messages.getPhotoCountLabel(getContext(), item.getCount()));
    }

    public void inflateViews() {
        inflate(getContext(), LayoutIds.item_local_folder, this);
        imageView = findViewById(ViewIds.image);
        titleView = findViewById(ViewIds.title);
        subTitleView = findViewById(ViewIds.sub_title);
    }
}
