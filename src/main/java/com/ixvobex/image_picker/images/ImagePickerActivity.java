/*
 * Shows the images of one folder in a grid and returns a chosen path to the caller. Intent extras
 * set the theme, whether several picks are allowed, the presenter's limit and the folder to load.
 * The presenter holds the selection state and calls back through the view methods. showImages and
 * refresh update the adapter, updateCount relabels the submit button, showLimitError shows a
 * toast, and sendResult finishes with RESULT_OK and the path. Grid clicks reach the presenter
 * through onImageClick.
 */
package com.ixvobex.image_picker.images;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.picker.model.Folder;
import app.picker.model.SelectedImage;
import app.picker.res.LayoutIds;
import app.picker.res.StringIds;
import app.picker.res.StyleIds;
import app.picker.res.ViewIds;
import app.picker.util.ActionBarHelper;
import app.picker.util.Messages;

import java.util.ArrayList;

/**
 * The image grid of one folder. With ALLOW_MULTIPLE the picks are numbered and sent by the submit
 * button; otherwise the first pick is sent at once.
 */
public class ImagePickerActivity extends AppCompatActivity implements ImageSelectionView, ImageClickListener {
    private ImageSelectionPresenter presenter;
    private ImageAdapter adapter;
    private Button selectButton;
    /**
     * Read from MAX_SIZE with a default of 1 and used only for the limit toast text; the
     * presenter's limit comes from AVAILABLE_SIZE.
     */
    private int maxSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in LocalFoldersActivity, the theme is set before super.onCreate.
        setTheme(getIntent().getIntExtra("STYLE", StyleIds.AppTheme_NoActionBar));
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_image_picker);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBarHelper.setup(getSupportActionBar(), StringIds.title_upload_photo_select_photos);

        boolean allowMultiple = getIntent().getBooleanExtra("ALLOW_MULTIPLE", false);
        maxSize = getIntent().getIntExtra("MAX_SIZE", 1);

        presenter = new ImageSelectionPresenter(this);
        presenter.setCountMode(allowMultiple);
        // The limit is 1 when AVAILABLE_SIZE is absent.
        presenter.setLimit(getIntent().getIntExtra("AVAILABLE_SIZE", 1));

        adapter = new ImageAdapter(this, allowMultiple);
        adapter.setListener(this);
        GridView gridView = findViewById(ViewIds.grid);
        gridView.setAdapter(adapter);

        selectButton = findViewById(ViewIds.select);
        selectButton.setVisibility(allowMultiple ? View.VISIBLE : View.GONE);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitSelection();
            }
        });
        // selectButton must be assigned before this call, because updateCount sets its label.
        updateCount(0);

        // Loading starts last, after the adapter and the button exist, because the presenter's
        // callbacks use both.
        presenter.loadImages(this, (Folder) getIntent().getSerializableExtra("DATA"));
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation finishes without setting a result, so unless one was set earlier the
            // caller gets RESULT_CANCELED.
            cancel();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onImageClick(SelectedImage item) {
        presenter.toggleSelection(item);
    }

    @Override
    public void showLimitError(int limitMessageId) {
        // The text is built from maxSize.
        Toast.makeText(this, Messages.getPhotoLimitMessage(this, maxSize), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendResult(String path) {
        // The path goes back under the same DATA key that carried the folder in.
        setResult(RESULT_OK, new Intent().putExtra("DATA", path));
        finish();
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateCount(int count) {
        selectButton.setText(Messages.getAttachPhotoLabel(this, count));
    }

    @Override
    public void showImages(ArrayList<SelectedImage> items) {
        adapter.setItems(items);
        // The adapter is redrawn as soon as its items are replaced.
        adapter.notifyDataSetChanged();
    }
}
