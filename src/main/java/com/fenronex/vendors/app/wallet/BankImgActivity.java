/*
 * Lets the user pick one bank card photo from the camera or gallery, previews it and returns its
 * uploaded path to the caller. SelectImgDialog starts the picker, and onActivityResult routes its
 * result into setImg, which keeps mImgs to one entry and swaps the placeholder for the preview.
 * Submit hands mImgs to uploadImage. The overridden uploadComplete and uploadCompleteAll callbacks
 * gather each returned "filepath" into imgUrl and then return it with RESULT_OK. The isSelect flag
 * and the delete button keep the picker, the preview and the state in step.
 */
package com.fenronex.vendors.app.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.dialog.SelectImgDialog;
import com.fenronex.vendors.app.img.Bimp;
import com.fenronex.vendors.app.model.ImgFile;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.PostFormBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.PictureUtil;
import com.fenronex.vendors.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BankImgActivity extends BaseActivity {


    public ImageView bank_photo;
    public ImageView bank_photo_1;
    public Button choose_photo;
    public Button submit;
    public Button edit;
    public Button bank_delete;

    /**
     * Comma-terminated remote paths. Once this is non-empty an upload has succeeded, and submit
     * only closes the screen.
     */
    private String imgUrl="";
    /**
     * True while no photo is chosen. setImg clears it so the picker cannot reopen over a shown
     * photo, and delete sets it again.
     */
    private boolean isSelect=true;

    /**
     * Holds at most one image, because setImg clears the list before adding.
     */
    private List<ImgFile> mImgs = new ArrayList<ImgFile>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_bank_img);
        setTitle("银行卡照片");
        initview();

    }

    private void initview() {

        submit = (Button) findViewById(R.id.submit);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new BankImgClickListener());

        edit = (Button) findViewById(R.id.edit);
        edit.setVisibility(View.GONE);

        choose_photo= (Button) findViewById(R.id.wbi_choose_photo);
        choose_photo.setOnClickListener(new BankImgClickListener());

        bank_delete= (Button) findViewById(R.id.wbi_bank_delete);
        bank_delete.setOnClickListener(new BankImgClickListener());

        bank_photo= (ImageView) findViewById(R.id.wbi_bank_photo);

        bank_photo_1= (ImageView) findViewById(R.id.wbi_bank_photo_1);
    }


    class BankImgClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:
                    // A path was already received, so submit closes the screen instead of
                    // uploading again.
                    if(!StringUtils.isEmpty(imgUrl)) {
                        UIHelper.finish(mActivity);
                        break;
                    }
                    // Nothing chosen yet: prompt for a photo and stop without uploading.
                    if (mImgs.size() == 0) {
                        toast("请选择银行卡照片");
                        break;
                    }
                    uploadImage(mImgs);
                    break;
                case R.id.wbi_choose_photo:
                    if(isSelect) {
                        new SelectImgDialog(mActivity).create(1).show();
                    }

                    break;
                // Undoes setImg: restores the placeholder and the picker background, and clears
                // mImgs and imgUrl so the next submit uploads afresh.
                case R.id.wbi_bank_delete:
                    bank_photo_1.setVisibility(View.GONE);
                    bank_photo.setVisibility(View.VISIBLE);
                    choose_photo.setBackground(getResources().getDrawable(R.drawable.dianjixuanzetupian01));
                    bank_delete.setVisibility(View.GONE);
                    mImgs.clear();
                    imgUrl="";
                    isSelect=true;
                    break;
            }
        }
    }

    @Override
    protected void uploadComplete(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Each path gets a trailing comma, so "a" then "b" accumulate as "a,b,". The contains
            // check skips a path already recorded.
            String remoteUrl = json.optString("filepath") + ",";

            if (!imgUrl.contains(remoteUrl)) {
                imgUrl += remoteUrl;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void uploadCompleteAll(String response){
        // Returns the accumulated imgUrl under the "imgUrl" extra and closes the screen.
        Intent intent=new Intent();
        Logger.d(imgUrl);
        intent.putExtra("imgUrl",imgUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 上传
     *
     * @param imgs
     */
    public void uploadImg(List<ImgFile> imgs) {


        OkHttpUtils.getInstance();
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("http://www.vendor-app.example:8090/api/file/fileupload");
        for (ImgFile img : imgs) {
            // Names each part "kmi_" plus the current millis plus one random digit from 0 to 9.
            // For example, millis 1000 and digit 7 give "kmi_10007.jpg".
            String filename = "kmi_" + System.currentTimeMillis() + new Random().nextInt(10) + ".jpg";
            File file = new File(img.path);
            // Every image goes under the same "fileContent" form field as a multipart part.
            builder.addFile("fileContent", filename, file);
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String remoteUrl = json.optString("filepath") + ",";
                    // Unlike uploadComplete, a new path here is returned to the caller at once and
                    // the screen closes. A path already in imgUrl leaves the screen open.
                    if (!imgUrl.contains(remoteUrl)) {
                        imgUrl += remoteUrl;
                        Intent intent=new Intent();
                        intent.putExtra("imgUrl",imgUrl);
                        setResult(RESULT_OK, intent);
                        UIHelper.finish(mActivity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {


            }
        });
    }
    /**
     * 处理Activity返回回来的数据
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param intent      返回的意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled camera or gallery leaves the current selection untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: //拍照

                    // Request code 0 is the camera. The photo's path is read from
                    // SelectImgDialog's static mCurrentPhotoPath and passed to galleryAddPic
                    // before the preview is set.
                    PictureUtil.galleryAddPic(this, SelectImgDialog.mCurrentPhotoPath);

                    ImgFile imgFile = new ImgFile();
                    imgFile.path = SelectImgDialog.mCurrentPhotoPath;
                    setImg(imgFile);

                    break;

                case 1: //选择本地图片

                    // Request code 1 is the gallery. Only the first returned image is kept, and a
                    // null or empty list changes nothing.
                    ArrayList<ImgFile> imgList = (ArrayList<ImgFile>) intent.getSerializableExtra("imgList");
                    if (imgList != null && imgList.size() > 0) {
                        imgFile = new ImgFile();
                        imgFile.path = imgList.get(0).path;
                        setImg(imgFile);
                    }

                    break;
            }
        }
    }

    private void setImg(ImgFile vImgFile) {

        // Clearing first means a new pick replaces the old one instead of adding a second image.
        mImgs.clear();
        mImgs.add(vImgFile);

        try {
            bank_photo_1.setVisibility(View.VISIBLE);
            bank_photo.setVisibility(View.GONE);
            // If revisionImageSize throws, the preview is already visible without a bitmap. The
            // button, the delete control and isSelect stay unchanged, while mImgs already holds
            // the file.
            bank_photo_1.setImageBitmap(Bimp.revisionImageSize(vImgFile.path));
            choose_photo.setBackground(getResources().getDrawable(R.drawable.dianjixuanzetupian02));
            bank_delete.setVisibility(View.VISIBLE);
            isSelect=false;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }






}
