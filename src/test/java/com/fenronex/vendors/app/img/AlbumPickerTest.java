/*
 * Checks the album picker's selection limit against FakeMedia, a provider that always lists three
 * DCIM pictures. The activity starts with a maximum of 2 and one picture already chosen. The test
 * ticks and unticks grid cells while reading the counter, then checks that the result intent
 * carries only the pictures still ticked.
 */
package com.fenronex.vendors.app.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.model.ImgFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The album picker's limit and its "完成(n/max)" count, started with the extras SelectImgDialog passes. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickerTest extends TestSupport {

    /** Stands in for the phone's MediaStore: three pictures in one bucket. */
    public static class FakeMedia extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and sort order and always returns the same three
         * rows in bucket 1, DCIM, so the grid has exactly three cells.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_data", "bucket_id", "bucket_display_name"});
            for (String n : new String[] {"a", "b", "c"}) c.addRow(new Object[] {"/sdcard/DCIM/" + n + ".jpg", "1", "DCIM"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private ToggleButton cell(GridView grid, int pos) {
        // Binds a fresh cell for pos on every call, with no recycled view, so its toggle reflects
        // the adapter's current state.
        return (ToggleButton) grid.getAdapter().getView(pos, null, grid).findViewById(R.id.toggle_button);
    }

    @Test
    public void limitAndUntickCount() {
        // Registers FakeMedia under the authority media, which MediaStore content URIs use, so the
        // picker's image query reaches it.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        ArrayList<ImgFile> had = new ArrayList<>();
        had.add(new ImgFile("/sdcard/DCIM/a.jpg", null)); // a copy, as after the Intent
        Bundle extras = new Bundle();
        extras.putInt("CHOISE_MAX_COUNT", 2);
        extras.putSerializable("IMAGES", had);
        AlbumActivity a = start(AlbumActivity.class, extras);
        GridView grid = a.findViewById(R.id.grid_images);
        assertEquals(3, grid.getAdapter().getCount());
        // The pre-chosen a.jpg counts as one of the two allowed, so the counter starts at 1/2 and
        // cell 0 shows ticked with its choose mark visible.
        assertEquals("完成(1/2)", text(a, R.id.complete));
        View first = grid.getAdapter().getView(0, null, grid);
        assertTrue(((ToggleButton) first.findViewById(R.id.toggle_button)).isChecked());
        assertEquals(View.VISIBLE, first.findViewById(R.id.choose).getVisibility());

        cell(grid, 1).performClick(); // b
        assertEquals("完成(2/2)", text(a, R.id.complete));
        ToggleButton c = cell(grid, 2);
        // A third tick while two are chosen is refused: the toggle reverts to unchecked, a toast
        // warns, and the counter stays at 2/2.
        c.performClick(); // over the limit
        assertFalse(c.isChecked());
        assertEquals("超出可选图片张数", toast());
        assertEquals("完成(2/2)", text(a, R.id.complete));

        cell(grid, 0).performClick(); // un-tick a while at the limit
        assertEquals("完成(1/2)", text(a, R.id.complete));

        // After a is unticked only b remains chosen, so the result list has one entry, b.jpg.
        a.findViewById(R.id.complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        @SuppressWarnings("unchecked")
        List<ImgFile> got = (List<ImgFile>) shadowOf(a).getResultIntent().getSerializableExtra("imgList");
        assertEquals(1, got.size());
        assertEquals("/sdcard/DCIM/b.jpg", got.get(0).path);
    }
}
