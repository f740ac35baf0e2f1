/*
 * Shared base for the activities: it keeps mActivity, a loading dialog, title and toast helpers,
 * and a background image upload. uploadImage runs on its own thread and reports through
 * mainHandler. It sends message 3210 after each image, where null means failure, and 3211 once
 * every image has passed. Subclasses override uploadComplete and uploadCompleteAll, which run on
 * the main thread.
 */
package com.fenronex.vendors.app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.dialog.LoadingDialog;
import com.fenronex.vendors.app.model.FileBean;
import com.fenronex.vendors.app.model.ImgFile;
import com.fenronex.vendors.utils.FileUtil;
import com.fenronex.vendors.utils.PictureUtil;
import com.fenronex.vendors.utils.StringUtils;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {

	protected Activity mActivity;
	
	private LoadingDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		mActivity=this;
	}
	
	/**
	 * 显示对话框
	 */
	public void showDialog(){
		// Each call makes a new dialog and drops the reference to the old one, so closeDialog
		// dismisses only the latest.
		dialog = new LoadingDialog(mActivity);
		dialog.show();
	}
	
	/**
	 * 关闭对话框
	 */
	public void closeDialog(){
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * 初始化标题
	 * @param tittle 标题
	 */
	public void setTitle(String tittle){
		if (!StringUtils.isEmpty(tittle)) {
			TextView vTitleTv = (TextView) (mActivity.findViewById(R.id.top_bar_title));
			if (vTitleTv != null) {
				vTitleTv.setText(tittle);
			}
		}
	}
	
	/**
	 * 返回
	 * 
	 * @param vView
	 */
	public void onBack(View vView) {
		mActivity.finish();
	}
	
	/**
	 * 获取文本框内容
	 * @param vTv TextView
	 * @return 文本框内容
	 */
	public String getText(TextView vTv){
		return vTv.getText().toString().trim();
	}
	
	/**
	 * 加载提示框
	 * @param msg 要显示的信息
	 */
	public void toast(String msg){
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 上传图片（开启线程）
	 * @param pImgs 图片列表
	 */
	public void uploadImage(final List<ImgFile> pImgs) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = "";
				for (ImgFile vImg:pImgs) {
					try {
						if (vImg.url == null) {//没有服务器地址（未上传的文件）
							String filePath = vImg.path;
							// 实例化FileBean对象
							FileBean bean = new FileBean();
							// 图片文件尺寸大小（通过Bitmap－>base64（字符串）－>服务器解码为file文件）
							String fileContent = "";// 要传输的文件base64字符串
							if (vImg.bitmap == null) {
								fileContent = PictureUtil.bitmapToString(vImg.path);
							} else {
								fileContent = PictureUtil.bitmapToString(vImg.bitmap);
							}
							
							bean.setFileContent(fileContent);
							// 设置文件名称
							File fendFile = new File(filePath);
							// The name is kmi_, then the current time in milliseconds, then one
							// random digit from 0 to 9, then .jpg. It is not derived from
							// filePath.
							String fileName = "kmi_" + System.currentTimeMillis() + new Random().nextInt(10) + ".jpg";
							bean.setFileName(fileName);

							Gson gson = new Gson();
							String json = gson.toJson(bean);
							// 上传
							data = FileUtil.upload(json);
						} else {//已经存在服务器地址（已上传）
							// An image that already has a url is not sent again. Instead a reply
							// is built in the success shape, with code 100 and the url as
							// filepath, so it passes the same checks below.
							data = String.format("{\"msg\":\"成功\",\"filepath\":\"%s\",\"code\":\"100\"}", vImg.url);
						}

						// 发送消息（单张图片上传完成）
						sendMessage(3210, data);

						// Each reply goes out as 3210 before it is checked. A null reply reaches
						// the handler as the 上传失败 toast and ends the upload. A reply that
						// StringUtils.isEmpty accepts is first passed to uploadComplete and then
						// shows 没有数据.
						if (data == null) {
							return;
						}

						if (StringUtils.isEmpty(data)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									toast("没有数据");
								}
							});
							return;
						}
		
						// A missing or non-numeric code throws and lands in the catch. A code
						// other than 100 sends a second 3210 with null, so uploadComplete has
						// already seen that reply before the failure toast appears.
						JSONObject json = new JSONObject(data);
						// 返回码不是100时停止上传
						if (json.getString("code") == null || Integer.parseInt(json.getString("code")) != 100) {
							sendMessage(3210, null);
							return;
						}
	
					} catch (Exception e) {
						// Any failure ends the loop, so 3211 is never sent and the images after
						// the failing one are not uploaded.
						sendMessage(3210, null);
						return;
					}
				}
				// 全部图片上传完成
				sendMessage(3211, data);
			}
		}).start();
	}
	
	/**
	 * 发送消息到主线程
	 * @param code 消息编号
	 * @param data 消息内容
	 */
	private void sendMessage(int code, String data){
		Message msg = mainHandler.obtainMessage();
		msg.what = code;
		msg.obj = data;
		mainHandler.sendMessage(msg);
	}


	/**
	 * Created during construction on the main thread, so it is bound to the main looper and
	 * handleMessage runs on the UI thread.
	 */
	private Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String str = (String) msg.obj;
			switch (msg.what) {
			
			case 3210:
				// null：上传失败，告诉用户，不交给子类
				if (str == null) {
					toast("上传失败");
				} else {
					uploadComplete(str);
				}
				break;
				
			// Carries the last image's reply. With an empty list the loop never runs, and this
			// receives the empty string.
			case 3211:
				uploadCompleteAll(str);
				break;
			}
		}
	};

	/**
	 * 上传全部图片完成 该方法专门给子类实现
	 * @param pMsgStr 消息串
	 */
	protected void uploadCompleteAll(String pMsgStr) {
		
	}

	/**
	 * 对单个图片上传 该方法专门给子类实现
	 * @param pMsgStr 消息串
	 */
	protected void uploadComplete(String pMsgStr) {
	}
}
