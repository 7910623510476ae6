/*
 * Lets the user pick an image folder and forwards the choice to ImagePickerActivity. On creation
 * it sets the theme, wires the toolbar and a list backed by FolderAdapter, then asks for
 * permission to read storage; once that is granted, FolderLoader fills the adapter through
 * onFoldersLoaded. Tapping a folder opens the image picker. A successful result carrying a "DATA"
 * extra is passed straight back to this activity's caller before it closes.
 */
package com.ixvobex.image_picker.folders;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvobex.image_picker.images.ImagePickerActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import app.picker.model.Folder;
import app.picker.util.ActionBarHelper;
import app.picker.util.Messages;
import app.picker.res.DrawableIds;
import app.picker.res.LayoutIds;
import app.picker.res.StringIds;
import app.picker.res.StyleIds;
import app.picker.res.ViewIds;

import java.util.ArrayList;

import rx.functions.Action1;

public class LocalFoldersActivity extends AppCompatActivity implements FoldersCallback, AdapterView.OnItemClickListener {
    private FolderAdapter adapter;
    private FolderLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme comes from a "STYLE" extra and is set before super.onCreate and
        // setContentView, so the inflated views use it.
        int theme = getIntent().getIntExtra("STYLE", StyleIds.AppTheme_NoActionBar);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_local_folders);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        ActionBarHelper.setupWithHomeAsUpIndicator(getSupportActionBar(),
                StringIds.title_upload_photo_select_photos,
                DrawableIds.ic_close);
        loader = new FolderLoader(this);
        adapter = new FolderAdapter(this);

        ListView listView = findViewById(ViewIds.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        requestPermissionAndLoad();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending folder load so the callback does not reach a destroyed activity.
        loader.dispose();
        super.onDestroy();
    }

    @Override
    public void onFoldersLoaded(ArrayList<Folder> folders) {
        adapter.setFolders(folders);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Folder folder = adapter.getItem(position);
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("DATA", folder);
        // All extras of the incoming intent, such as "STYLE", are copied along so the next screen
        // gets the same settings.
        intent.putExtras(getIntent());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without "DATA" leaves this screen open so another folder
        // can be chosen.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("DATA")) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void requestPermissionAndLoad() {
        RxPermissions.getInstance(this)
            .request("android.permission.READ_EXTERNAL_STORAGE")
            .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    // Without permission the media store cannot be read, so the user is told and
                    // the screen closes.
                    if (granted) {
                        loader.loadFolders(LocalFoldersActivity.this);
                    } else {
                        Toast.makeText(LocalFoldersActivity.this, Messages.getDeviceDeniedMessage(LocalFoldersActivity.this), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
    }

}
