/*
 * Offers a choice between taking a photo with the camera and picking from the album, with a limit
 * on the image count. create(count) inflates the layout into a second themed instance sized to 70%
 * of the screen width. Its three buttons share MyOnClickListener, which reads this builder's
 * mImgList and mOnClickListener, so setHasImgList must be called on the builder for the limit
 * check to see existing images. The camera path ends in the Activity's onActivityResult with the
 * file path left in mCurrentPhotoPath, and the album path ends there with request code 1.
 */
package com.fenronex.vendors.app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.img.AlbumActivity;
import com.fenronex.vendors.app.model.ImgFile;
import com.fenronex.vendors.utils.PictureUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Works as a builder. create(count) builds and returns a separate themed dialog (mDialog), and
 * that returned instance is the one to show.
 */
public class SelectImgDialog extends Dialog {

    /**
     * Request code for a camera capture; the Activity tells results apart by it.
     */
    public final static int SELECT_PHOTO_BY_TAKE = 0;
    /**
     * Request code for the album screen.
     */
    public final static int SELECT_PHOTO_BY_ALBUM = 1;
    /**
     * Static, so the Activity can read the camera file path in its result handler. Each capture
     * overwrites it.
     */
    public static String mCurrentPhotoPath;
    /**
     * The themed instance built by create. Click handlers dismiss this one, not the builder.
     */
    SelectImgDialog mDialog;
    private Activity mContext;
    private OnClickListener mOnClickListener;
    /**
     * Images already chosen. It stays null until setHasImgList is called, and while null the limit
     * check is skipped.
     */
    private List<ImgFile> mImgList = null;

    /**
     * Used by create for the displayed instance; it builds no content itself.
     */
    public SelectImgDialog(Activity context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * This constructor does not build anything. Call create(count) and show the returned dialog.
     */
    public SelectImgDialog(Activity context, OnClickListener onClickListener) {
        super(context);
        mContext = context;
        mOnClickListener = onClickListener;
    }

    /**
     * Builds at once with the default limit of 9; the ready instance is kept in mDialog.
     */
    public SelectImgDialog(Activity context) {
        super(context);
        mContext = context;
        create();
    }

    @Override
    public void create() {
        // The default selection limit is 9 images.
        create(9);
    }


    /**
     * count is the maximum number of images, and each button gets its own listener holding it.
     */
    public SelectImgDialog create(final int count) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The returned dialog is a separate instance. Its buttons act on this instance's mImgList
        // and mOnClickListener.
        mDialog = new SelectImgDialog(mContext, R.style.my_dialog);
        View layout = inflater.inflate(R.layout.select_img_dialog, null);
        mDialog.setContentView(layout);


        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // On a 1080 px wide screen this gives 756 px; the height is left as the window had it.
        lp.width = (int) (d.widthPixels * 0.7); // 宽度为屏幕70%
        dialogWindow.setAttributes(lp);

        layout.findViewById(R.id.select_1).setOnClickListener(new MyOnClickListener(count));
        layout.findViewById(R.id.select_2).setOnClickListener(new MyOnClickListener(count));
        layout.findViewById(R.id.cancel).setOnClickListener(new MyOnClickListener(count));

        return mDialog;
    }

    /**
     * Drops the bitmap of every entry in the caller's own list objects. A null list becomes empty,
     * so the limit check counts zero images.
     */
    public void setHasImgList(List<ImgFile> imgList) {

        if (imgList != null){
            for (int i = 0; i < imgList.size(); i++) {
                imgList.get(i).bitmap = null;
            }
            this.mImgList = imgList;
        }else{
            mImgList = new ArrayList<>();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // Timestamp with second resolution, so two captures within one second get the same file
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "kmi_" + timeStamp + ".jpg";

        // The path is stored before the camera runs, since the capture Intent carries only the
        // Uri.
        File image = new File(PictureUtil.getAlbumDir(), imageFileName);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Per-button listener; mCount is the limit passed to create.
     */
    private class MyOnClickListener implements View.OnClickListener {
        int mCount;

        public MyOnClickListener(int count) {
            mCount = count;
        }

        @Override
        public void onClick(View v) {

            // When the list already holds exactly mCount images, every button, cancel included,
            // only shows a toast and closes.
            if (mImgList != null && mImgList.size() == mCount) {
                Toast.makeText(mContext, "最多只能选" + mCount + "张图片", Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
                return;
            }
            switch (v.getId()) {
                case R.id.select_1: // 摄像头选择

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    try {
                        // If the file cannot be created, no camera starts, but the dialog is still
                        // dismissed below.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
                        // The result reaches the Activity's onActivityResult with request code 0.
                        mContext.startActivityForResult(takePictureIntent, SELECT_PHOTO_BY_TAKE);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.select_2: // 图库选择

                    // The album screen gets the limit, the current list and request code 1.
                    AlbumActivity.makeIntent(mContext, mCount, mImgList, SELECT_PHOTO_BY_ALBUM);
                    break;

                case R.id.cancel: // 取消
                    // Cancel reports to the caller's listener with which 0 before the dialog
                    // closes.
                    if (mOnClickListener != null)
                        mOnClickListener.onClick(mDialog, 0);
                    break;
                default:
                    break;
            }
            mDialog.dismiss();
        }
    }
}
