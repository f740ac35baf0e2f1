/*
 * Lets the user build an ordered list of product images, each with an optional text description,
 * and returns it to the caller as JSON. Images go into a vertical container as inflated items;
 * each item's tag records whether it holds a local file path (1) or an already uploaded URL (2).
 * Two popups share the field curEditPosition: an options popup (clear or edit the text) and a
 * bottom text editor whose send button writes into the item at that index. Saving collects the
 * visible items, hands them to the inherited upload, pairs each upload response with its item in
 * order, and finally returns {"textImageList": [...]} under "img_text".
 */
package com.fenronex.vendors.app.home.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.dialog.SelectImgDialog;
import com.fenronex.vendors.app.img.Bimp;
import com.fenronex.vendors.app.model.ImgFile;
import com.fenronex.vendors.app.model.ImgText;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.PictureUtil;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品描述图片--Image+Text 
 */
public class CommodityDetailImageActivity extends BaseActivity  implements OnClickListener{

	private View rootView;private LinearLayout llyContainer;private Button btnSave;
	/**
	 * curEditPosition is the container index that the delete, editor and send handlers act on. It
	 * is set by an item's edit icon or by the edit_text button.
	 */
	private PopupWindow window;private int curEditPosition = 0;
	private PopupWindow editWindow;private EditText etEditor;
	/**
	 * mImgFiles is the snapshot of visible items taken at save time. mImgTexts grows by one entry
	 * per upload response.
	 */
	private List<ImgText> mImgTexts=null;private List<ImgFile> mImgFiles=null;
	private InputMethodManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_deltail_images);
		rootView=findViewById(R.id.rootView);
		llyContainer=(LinearLayout) findViewById(R.id.container);
		btnSave = (Button) findViewById(R.id.edit);btnSave.setOnClickListener(this);
        findViewById(R.id.photo_btn).setOnClickListener(this);findViewById(R.id.edit_text).setOnClickListener(this);
        setTitle("商品详情图片");btnSave.setText("完成");
		setupView();
		// Without the "text_image" extra the list starts empty. With it, the extra must be a JSON
		// object whose "textImageList" value is an array of ImgText. That is the same shape
		// uploadCompleteAll returns.
		if(getIntent().getStringExtra("text_image")!=null){
			try {
				JSONObject json =new JSONObject(getIntent().getStringExtra("text_image"));
				List<ImgText> imgs= JsonUtils.readJson2List(json.getString("textImageList"),ImgText.class);
				if(imgs!=null){
					for(int i=0;i<imgs.size();i++){
						// Items passed in are already uploaded, so they are added as type 2 (URL),
						// with their description when they have one.
						// If parsing fails partway, the items added before the failure remain.
						addImageTextItem(imgs.get(i).imgurl, 2);
						// The item just added sits at the last child index, so its description
						// goes there.
						if(!StringUtils.isEmpty(imgs.get(i).imageDesc)) addText(imgs.get(i).imageDesc, llyContainer.getChildCount()-1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	private void setupView() {
		View view= LayoutInflater.from(this).inflate(R.layout.window_edit, null);
		view.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This clears only the text. The description views stay visible, and getData then
				// reads an empty string for this item.
				TextView tv_text=(TextView) ((RelativeLayout)llyContainer.getChildAt(curEditPosition)).findViewById(R.id.tvDesc);
				tv_text.setText("");
				window.dismiss();
				
			}
		});
		view.findViewById(R.id.editor).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The editor opens for the same curEditPosition, so the new text replaces this
				// item's description.
				showEditorDialog();
				window.dismiss();
			}
		});
		// Because the popup is outside-touchable, a tap outside it can dismiss it. The edit icon
		// handler also dismisses it when it is already showing.
		window = new PopupWindow(view,WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		window.setOutsideTouchable(true);
		window.setAnimationStyle(R.style.reply_window_anim);
		
		View editView= LayoutInflater.from(this).inflate(R.layout.window_edit_input, null);
		editView.findViewById(R.id.send_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String desc=etEditor.getText().toString();
				addText(desc,curEditPosition);
				// The field is cleared so the next time the editor opens it starts empty.
				etEditor.setText(null);
				editWindow.dismiss();
			}
		});
		etEditor=(EditText)editView.findViewById(R.id.comment_et);
		// The editor is full width and is shown at the bottom of rootView by showEditorDialog.
		editWindow = new PopupWindow(editView,WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		editWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		editWindow.setOutsideTouchable(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_btn:
			// The picked images come back through onActivityResult.
			new SelectImgDialog(this).create(1).show();	
			break;
		case R.id.edit_text:
			// Free text goes to the last item still shown (deleted items are only hidden).
			// addText ignores it when no item is shown.
			curEditPosition=llyContainer.getChildCount()-1;
			while(curEditPosition>=0 && llyContainer.getChildAt(curEditPosition).getVisibility()!=View.VISIBLE) curEditPosition--;
			// If every item is hidden, curEditPosition ends at -1 and the text sent is dropped by
			// addText.
			showEditorDialog();
			break;
		case R.id.edit: 
			// mImgTexts is reset on each save so that uploadComplete's pairing index starts again
			// at 0.
			mImgTexts=new ArrayList<ImgText>();
			mImgFiles=getData();
			// With no visible items nothing is uploaded, and the activity stays open without
			// setting a result.
			if(mImgFiles.size()>0){
				uploadImage(mImgFiles);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void uploadComplete(String response) {
		JSONObject json;
		try {
			json = new JSONObject(response);
			// Each response is paired with the file at index mImgTexts.size(). For example, the
			// third response (size 2) takes mImgFiles.get(2).describe. This assumes one call per
			// file in list order. A response that fails to parse adds no entry.
			mImgTexts.add(new ImgText(mImgFiles.get(mImgTexts.size()).describe,json.optString("filepath")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected void uploadCompleteAll(String response) {
		// The response is not used here. The result is built only from the mImgTexts collected so
		// far.
		Gson gson=new Gson();
		String tempStr=new StringBuilder()
		.append("{\"textImageList\":")
		.append(gson.toJson(mImgTexts))
		.append("}")
		.toString();
		Intent intent = new Intent();
		intent.putExtra("img_text", tempStr);
		setResult(RESULT_OK, intent);
		UIHelper.finish(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so cancelled picks add nothing.
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
					case SelectImgDialog.SELECT_PHOTO_BY_TAKE:
						// Request 0 gives a single image whose path is held in
						// SelectImgDialog.mCurrentPhotoPath. Request 1 returns a list in the
						// "imgList" extra.
						PictureUtil.galleryAddPic(this,SelectImgDialog.mCurrentPhotoPath);
						addImageTextItem(SelectImgDialog.mCurrentPhotoPath,1);
						break;
					case SelectImgDialog.SELECT_PHOTO_BY_ALBUM:
						@SuppressWarnings("unchecked")
						ArrayList<ImgFile> imgList=(ArrayList<ImgFile>)data.getSerializableExtra("imgList");
						// A null or empty list adds no items.
						if(imgList!=null && imgList.size()>0){
							for(int i=0;i<imgList.size();i++){
								addImageTextItem(imgList.get(i).path,1);
							}
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * 添加图片、文字item
	 * @param path
	 * @param type
	 */
	private void addImageTextItem(String path,int type){
		try{
			final View childView=LayoutInflater.from(this).inflate(R.layout.goods_image_text, null);
			// getData reads this tag back to decide whether to fill ImgFile.path (1) or
			// ImgFile.url (2).
			childView.setTag(type);
			llyContainer.addView(childView, new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			ImageView image=(ImageView)childView.findViewById(R.id.ivGoods);
			// Local files are decoded into a bitmap here, while URLs are loaded by ImageLoader. If
			// decoding throws, the item stays in the container without its bitmap, its path tag or
			// its listeners.
			if(type==1){
				image.setImageBitmap(Bimp.revisionImageSize(path));
			}else if(type==2){
				ImageLoader.getInstance().displayImage(path, image, ImageUtils.getOptions());
			}
			image.setTag(path);
			ImageView editor=(ImageView) childView.findViewById(R.id.btn_edit);
			// The index is fixed when the item is created. It stays correct because delete only
			// hides items and never removes them.
			editor.setTag(llyContainer.getChildCount()-1);
			editor.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(window.isShowing()){
						window.dismiss();
					}else{
						curEditPosition=(Integer) v.getTag();
						showDialog(v);
					}
				}
			});
			ImageView iv_delete=(ImageView) childView.findViewById(R.id.iv_delete);
			iv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is set to GONE but kept in the container, so getData skips it and
					// other items keep their indexes.
					childView.setVisibility(View.GONE);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void addText(String text,int position){
		// A negative position (no visible item) is ignored. Otherwise the label and the text view
		// are made visible before the text is set.
		if(position>=0){
			View view=llyContainer.getChildAt(position);
			view.findViewById(R.id.desc).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tvDesc).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.tvDesc)).setText(text);
		}
	}
	
	/**
	 * 显示编辑选项
	 * @param v
	 */
	private void showDialog(View v){
		int[] location = new int[2];
		v.getLocationInWindow(location);
		// The options popup opens 125 dp (converted to pixels by Utils.dip2px) to the left of the
		// icon and 20 px above it. For an icon at y=300 the popup's y is 280.
		int x=location[0]-Utils.dip2px(this, 125);
		int y=location[1]-20;
		window.showAtLocation(v,Gravity.NO_GRAVITY, x, y);
	}
	/**
	 * 编辑描述
	 */
	private void showEditorDialog() {
		// Focusable lets the EditText take keyboard input inside the popup.
		editWindow.setFocusable(true);
		editWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		editWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is toggled on when the editor shows. The dismiss listener toggles it
		// again to hide it.
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		editWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}
	
	/**
	 * 对所有item进行遍历获取信息
	 * @return
	 */
	private List<ImgFile> getData(){
		List<ImgFile> imgs=new ArrayList<ImgFile>();
		// Children are walked in display order, so the returned list keeps the on-screen order of
		// the visible items.
		for(int i=0;i<llyContainer.getChildCount();i++){
			RelativeLayout itemView=(RelativeLayout)llyContainer.getChildAt(i);
			if(itemView.getVisibility()==View.VISIBLE){
				ImgFile imgFile=new ImgFile();
				int type=(Integer)itemView.getTag();
				if(type==1){
					imgFile.path=(String)itemView.getChildAt(0).getTag();
				}else if(type==2){
					imgFile.url=(String)itemView.getChildAt(0).getTag();
				}
				// This depends on the item layout: the first child carries the path tag, and the
				// third child is a RelativeLayout whose second child is the description TextView.
				// Reordering goods_image_text breaks these casts.
				RelativeLayout view=(RelativeLayout)itemView.getChildAt(2);
				TextView text=(TextView)view.getChildAt(1);
				imgFile.describe=text.getText().toString();
				imgs.add(imgFile);
			}
		}
		return imgs;
	}
}
