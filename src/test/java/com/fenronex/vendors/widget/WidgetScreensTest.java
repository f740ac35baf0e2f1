/*
 * Tests of three shared widgets, each started as its own activity with the extras it reads. The
 * time picker is stepped past its limits to show that it wraps, the date dialog is set through its
 * NumberPickers, and the cropper works on a real PNG written to a temp file. Results come back
 * either as the activity's result intent or, for the date, as text on the host screen after
 * settle.
 */
package com.fenronex.vendors.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.home.shopinfo.ShopVocationActivity;
import com.fenronex.vendors.widget.cropper.MyCropper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The shared pickers: time (carry over the hour), date (sent back through the handler), crop (ratio kept). */
@RunWith(RobolectricTestRunner.class)
public class WidgetScreensTest extends TestSupport {

    @Test
    public void timePickerWrapsAndReturnsHourMinute() {
        Bundle b = new Bundle();
        // Starts at the last minute of the day, so one more minute must wrap.
        b.putInt("Hour", 23);
        b.putInt("Minute", 59);
        b.putInt("RequestCode", 2);
        MyTimePicker a = start(MyTimePicker.class, b);
        assertEquals("23:59", text(a, R.id.hours) + ":" + text(a, R.id.minute));
        // Plus one minute from 23:59 carries into the hour and wraps both fields to 00:00.
        click(a, R.id.btn_plus_minute);
        assertEquals("00:00", text(a, R.id.hours) + ":" + text(a, R.id.minute));
        // Minus one hour from 0 wraps to 23, so the result is 23 and 0.
        click(a, R.id.btn_minus_hours);
        click(a, R.id.btn_submit);
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(23, r.getIntExtra("Hour", -1));
        assertEquals(0, r.getIntExtra("Minute", -1));
    }

    @Test
    public void dateDialogSendsPickedDate() {
        // The date dialog is opened from a host screen, because the picked date goes back to that
        // screen.
        ShopVocationActivity a = start(ShopVocationActivity.class, null);
        click(a, R.id.begintime);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DateDialog && d.isShowing());
        ((NumberPicker) d.findViewById(R.id.year)).setValue(2024);
        ((NumberPicker) d.findViewById(R.id.month)).setValue(2);
        ((NumberPicker) d.findViewById(R.id.day)).setValue(9);
        d.findViewById(R.id.dialog_btn_submit).performClick();
        // The date comes back through a handler, so settle must run before the field is read.
        settle();
        assertEquals("2024-02-09", text(a, R.id.begintime_txt));
        assertTrue(!d.isShowing());
    }

    @Test
    public void cropperKeepsAspectRatio() throws Exception {
        File png = File.createTempFile("crop", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 400×300 image, so the cropper decodes actual pixels.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle b = new Bundle();
        b.putString("path", png.getAbsolutePath());
        b.putInt("position", 4);
        b.putInt("type", 2); // 72:70
        MyCropper a = start(MyCropper.class, b);
        click(a, R.id.crop);
        Bitmap cropped = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ImageView_image)).getDrawable()).getBitmap();
        // The crop keeps the full 300 height, and the width follows the 72:70 ratio, about 309,
        // within 0.02 of the ratio.
        assertEquals(300, cropped.getHeight());
        assertEquals(72 / 70f, cropped.getWidth() / (float) cropped.getHeight(), 0.02);
        click(a, R.id.btn_submit);
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The position extra is handed back unchanged, and the path points to a file that is not
        // empty.
        assertEquals(4, r.getIntExtra("position", -1));
        assertTrue(new File(r.getStringExtra("path")).length() > 0);
    }
}
