/*
 * Runs the picker's two screens against a media store kept in an in-memory SQLite table. setUp
 * fills the table with five images in three folders and starts a caller activity.
 * ImagePicker.from(caller) starts LocalFoldersActivity for a result, a folder click starts
 * ImagePickerActivity, and the picker's result is handed back to the folder screen, which finishes
 * with the picked paths as JSON in its DATA extra. The RxJava io scheduler runs work at once, so
 * queries finish before the screens are inspected, and it is reset after each test.
 */
package com.ixvobex.image_picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvobex.image_picker.folders.LocalFoldersActivity;
import com.ixvobex.image_picker.images.ImagePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.picker.ImagePicker;
import app.picker.res.ViewIds;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    /** The device's media store: one table of images. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * A database in memory, new with each provider instance.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Columns are named as in MediaStore.Images, so the code under test can query them by
            // those names.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, bucket_display_name TEXT, datetaken INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every Uri reads the one table; projection, selection, arguments and sort pass
            // through unchanged.
            return db.query("images", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the inserted row's Uri, the collection Uri with the new row id appended.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static final String CAMERA = "/sdcard/DCIM/Camera/";
    private Activity caller;
    private Intent toFolders;

    @Before
    public void setUp() {
        // Work put on Schedulers.io() runs at once on the calling thread.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // Registers the provider under the media store authority, so EXTERNAL_CONTENT_URI reaches
        // it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Three folders: Camera with a, b and d; Shots with c; sub with e, since sub/ is a folder
        // of its own.
        String[] paths = {CAMERA + "a.jpg", CAMERA + "b.jpg", "/sdcard/Pictures/Shots/c.jpg", CAMERA + "d.jpg", CAMERA + "sub/e.jpg"};
        for (int i = 0; i < paths.length; i++) {
            // datetaken is the index, so d, at 3, is the newest in Camera.
            insert(paths[i], i);
        }
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void insert(String path, int taken) {
        ContentValues row = new ContentValues();
        row.put("_data", path);
        // The display name is the part after the last slash.
        row.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
        row.put("datetaken", taken);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    @After
    public void tearDown() {
        // Puts the default io scheduler back for later tests.
        RxJavaHooks.reset();
    }

    private LocalFoldersActivity openFolders(boolean multiple, boolean granted) {
        if (granted) {
            // Without this grant the folder screen finds the permission denied, as the last test
            // shows.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Single or multiple mode, a limit of 5 named to the user, 2 picks still available,
        // request code 9.
        ImagePicker.from(caller).setAllowMultiple(multiple).setMaxSize(5).setAvailableSize(2).start(9);
        // The folder screen is built from the intent ImagePicker started, so it carries these
        // settings.
        toFolders = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LocalFoldersActivity.class, toFolders).setup().get();
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ImagePickerActivity openFirstFolder(LocalFoldersActivity folders) {
        AdapterView<?> list = folders.findViewById(ViewIds.list);
        // Position 0 is Camera unless a folder with an earlier image is added.
        shadowOf(list).performItemClick(0);
        Intent toImages = shadowOf(folders).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ImagePickerActivity.class, toImages).setup().get();
    }

    private static android.view.View cell(ImagePickerActivity picker, int position) {
        AdapterView<?> grid = picker.findViewById(ViewIds.grid);
        // Builds a fresh view for the position, so it shows the adapter's current state.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static void tap(ImagePickerActivity picker, int position) {
        cell(picker, position).findViewById(ViewIds.image_view).performClick();
    }

    /** Hands the picker's result to the folder screen, as the device does, and returns what reaches ImagePicker's caller. */
    private static Intent result(LocalFoldersActivity folders, ImagePickerActivity picker) {
        // Feeds the picker's result code and intent back as the answer to the folder screen's
        // started intent.
        shadowOf(folders).receiveResult(shadowOf(folders).peekNextStartedActivity(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(folders.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
        return shadowOf(folders).getResultIntent();
    }

    @Test
    public void listsFoldersAndPicksOneImageAtOnce() {
        LocalFoldersActivity folders = openFolders(false, true);
        AdapterView<?> list = folders.findViewById(ViewIds.list);
        assertEquals(3, list.getAdapter().getCount());
        android.view.View camera = list.getAdapter().getView(0, null, list);
        assertEquals("Camera", text(camera, ViewIds.title));
        assertEquals("3 photos", text(camera, ViewIds.sub_title));
        // One photo is written in the singular.
        assertEquals("1 photo", text(list.getAdapter().getView(1, null, list), ViewIds.sub_title));

        ImagePickerActivity picker = openFirstFolder(folders);
        AdapterView<?> grid = picker.findViewById(ViewIds.grid);
        // Camera's three images, newest first.
        assertEquals(3, grid.getAdapter().getCount());
        // In single mode one tap picks the image and finishes.
        tap(picker, 0);
        assertTrue(picker.isFinishing());
        // Grid position 0 is d.jpg, the newest.
        assertEquals("[{\"path\":\"" + CAMERA + "d.jpg\"}]", result(folders, picker).getStringExtra("DATA"));
    }

    @Test
    public void multipleModeNumbersPicksUpToTheAvailableSize() {
        LocalFoldersActivity folders = openFolders(true, true);
        ImagePickerActivity picker = openFirstFolder(folders);
        TextView submit = picker.findViewById(ViewIds.select);
        // The label before anything is picked.
        assertEquals("Select photos", submit.getText().toString());
        tap(picker, 0);
        tap(picker, 1);
        // Picks are numbered in the order tapped.
        assertEquals("1", text(cell(picker, 0), ViewIds.check));
        assertEquals("2", text(cell(picker, 1), ViewIds.check));
        assertEquals("Attach 2 photos", submit.getText().toString());
        tap(picker, 2);
        // A third pick would go past the 2 available; the toast names the overall limit of 5, and
        // a stays unnumbered.
        assertEquals("You can attach up to 5 photos.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(cell(picker, 2), ViewIds.check));

        tap(picker, 0);
        // Removing d renumbers b to 1.
        assertEquals("1", text(cell(picker, 1), ViewIds.check));
        assertEquals("Attach 1 photo", submit.getText().toString());
        tap(picker, 2);
        submit.performClick();
        // Paths come back in pick order, b then a.
        assertEquals("[{\"path\":\"" + CAMERA + "b.jpg\"},{\"path\":\"" + CAMERA + "a.jpg\"}]", result(folders, picker).getStringExtra("DATA"));
    }

    @Test
    public void cancelsWithNothingPickedOrTheCloseButton() {
        LocalFoldersActivity folders = openFolders(true, true);
        ImagePickerActivity picker = openFirstFolder(folders);
        // Submitting with nothing picked cancels.
        picker.findViewById(ViewIds.select).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        // The home button cancels the folder screen as well.
        folders.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(folders.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(folders).getResultCode());
    }

    @Test
    public void opensAFolderWhenStartedWithoutExtras() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With no extras at all, the folder screen still lists folders and opens one.
        LocalFoldersActivity folders = Robolectric.buildActivity(LocalFoldersActivity.class).setup().get();
        AdapterView<?> grid = openFirstFolder(folders).findViewById(ViewIds.grid);
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void listsTheImagesOfAFolderWithBracketsInItsName() {
        // Taken first, so its folder is listed first.
        insert("/sdcard/Pictures/C++ (1)/f.jpg", -1);
        // The folder name holds +, ( and ), and the grid must still list exactly its one image,
        // f.jpg.
        AdapterView<?> grid = openFirstFolder(openFolders(false, true)).findViewById(ViewIds.grid);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void closesWithoutTheStoragePermission() {
        // Without the permission, the screen finishes at once with a toast.
        LocalFoldersActivity folders = openFolders(false, false);
        assertTrue(folders.isFinishing());
        assertEquals("Permission to read your photos was denied.", ShadowToast.getTextOfLatestToast());
    }
}
