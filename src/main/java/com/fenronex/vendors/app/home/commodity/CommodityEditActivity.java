/*
 * Lets the user fill in a commodity and post it to the goods API, starting blank or prefilled from
 * an existing commodity when an id arrives in the intent. Images from the camera, album or cropper
 * collect in mImgList and show in a one-row grid. Specification rows are inflated into a container
 * and read back into Specification objects on submit. Submitting checks the form, uploads the
 * images through the base class, gathers the returned paths into mImageUrls, and only then posts
 * the form. Category and detail-image text come back from other screens through onActivityResult
 * under request codes 5 and 4.
 */
package com.fenronex.vendors.app.home.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.dialog.SelectImgDialog;
import com.fenronex.vendors.app.home.commodity.adapter.CommodityIconAdapter;
import com.fenronex.vendors.app.img.Bimp;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.app.model.FirstClassify;
import com.fenronex.vendors.app.model.ImgFile;
import com.fenronex.vendors.app.model.Specification;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.builder.PostFormBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.CheckForm;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.PictureUtil;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.utils.Utils;
import com.fenronex.vendors.widget.ContainsEmojiEditText;
import com.fenronex.vendors.widget.cropper.MyCropper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑商品 Activity
 */
public class CommodityEditActivity extends BaseActivity implements View.OnClickListener, CommodityIconAdapter.OnIconClickListener {

	private Button mAddIconBtn; //添加图标
	private GridView mCommodityIconGrid; //商品图标 view
	private TextView mCommodityNameText;
	private ContainsEmojiEditText mCommodityNameEdit; //商品名称
	private TextView mCommodityDescText;
	private TextView mCommodityDescEdit; //商品简介
	private LinearLayout mCommoditySpecificationLayout; //商品型号
	private Button mAddCommoditySpecificationBtn;
	private CheckBox mCommodityPurchased;//限制购买
	private RelativeLayout mChosenCateogry; //选择分类
	private TextView mCategoryName;
	private TextView mAddDescIcon; //添加详情说明图标
	private Button mSubmitBtn;
	
	private CommodityIconAdapter mAdapter;
	/**
	 * Images shown in the grid. Entries from the picker carry a path, while entries loaded from an
	 * existing commodity carry only a url. The grid's width and column count are recomputed from
	 * its size.
	 */
	ArrayList<ImgFile> mImgList;
	/**
	 * Categories picked on the category screen. It stays null until a pick comes back, and while
	 * it is null or empty, ClassId is left out of the post.
	 */
	private List<FirstClassify> mFirstClassify;
	/**
	 * Rebuilt from the rows on each submit by collectSpecificationData and serialized into
	 * ModelList.
	 */
	private List<Specification> mSpecifications;
	
	/**
	 * Detail-image text exchanged with CommodityDetailImageActivity and posted as TextImages.
	 */
	private String mTextImages = "";
	/**
	 * Paths returned by the uploads, each followed by a comma, e.g. "a.jpg,b.jpg,", built by
	 * uploadComplete.
	 */
	private String mImageUrls = "";
	/**
	 * -1 means a new commodity: no detail is loaded and no GoodsId is posted.
	 */
	private int mGoodsId = -1;
	/**
	 * Sent with the detail request. Only a value of 1 together with a goods id makes submit send
	 * GoodsId and lets the loaded category name show.
	 */
	private int mSource = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the id check at the end of onCreate, so mGoodsId is known when deciding
		// whether to load the detail.
		getNativeData();
		setContentView(R.layout.commodity_edit);
		mImgList = new ArrayList<ImgFile>();
		setTitle("发布商品");
		initView();
		initEvents();
		// The detail request starts after initView and initEvents, because its response writes
		// into the views and the loaded text then updates the counters.
		if (mGoodsId != -1)
			getCommodityDetail();
	}
	
	private void getNativeData() {
		mGoodsId = getIntent().getIntExtra("GoodsId", -1);
		mSource = getIntent().getIntExtra("Source", 0);
	}
	
	private void initView() {
		mAddIconBtn = (Button) findViewById(R.id.commodity_btn_add_icon);
		mCommodityIconGrid = (GridView) findViewById(R.id.commodity_gv_icon);
		mCommodityNameText = (TextView) findViewById(R.id.commodity_tv_name);
		mCommodityNameEdit = (ContainsEmojiEditText) findViewById(R.id.commodity_et_name);
		mCommodityDescText = (TextView) findViewById(R.id.commodity_tv_intro);
		mCommodityDescEdit = (TextView) findViewById(R.id.commodity_et_intro);
		mCommoditySpecificationLayout = (LinearLayout) findViewById(R.id.commodity_layout_specification_container);
		mAddCommoditySpecificationBtn = (Button) findViewById(R.id.commodity_btn_add_specification);
		mCommodityPurchased = (CheckBox) findViewById(R.id.commodity_cb_purchased);
		mChosenCateogry = (RelativeLayout) findViewById(R.id.commodity_rlayout_category);
		mCategoryName = (TextView) findViewById(R.id.commodity_tv_category_name);
		mAddDescIcon = (TextView) findViewById(R.id.commodity_tv_add_desc_icon);
		mSubmitBtn = (Button) findViewById(R.id.edit);
		mSubmitBtn.setText("提交");
		mSubmitBtn.setOnClickListener(this);
		// Built here but attached to the grid in initEvents.
		mAdapter = new CommodityIconAdapter(this, this);
	}

	private void initEvents() {
		mCommodityNameEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Counts characters of the current text, e.g. "abc" gives 商品名称（3/30); the 30 is
				// only shown here, not enforced.
				mCommodityNameText.setText("商品名称（" + s.toString().length() + "/30)");
			}
		});
		
		mCommodityDescEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same counter for the description, with 150 as the shown limit.
				mCommodityDescText.setText("商品描述（" + s.toString().length() + "/150）");
			}
		});
		mCommodityIconGrid.setAdapter(mAdapter);
		mAddIconBtn.setOnClickListener(this);
		mAddCommoditySpecificationBtn.setOnClickListener(this);
		mChosenCateogry.setOnClickListener(this);
		mAddDescIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit: 
			// Checks run in this order and stop at the first failure with a toast, so each tap
			// shows at most one message.
			if (mImgList == null || mImgList.size() == 0) {
				UIHelper.toastMessage(this, "商品图片不能为空");
				return;
			}
			if (StringUtils.isEmpty(mCommodityNameEdit.getText().toString().trim())) {
				UIHelper.toastMessage(this, "商品名称不能为空");
				return;
			}
			if (mCommoditySpecificationLayout.getChildCount() == 0) {
				UIHelper.toastMessage(this, "请填写商品型号");
				return;
			}
			// Also fills mSpecifications, which submit later serializes. A false result has
			// already stopped at the offending row.
			if (! collectSpecificationData()) return;
			if (StringUtils.isEmpty(mCategoryName.getText().toString().trim())) {
				UIHelper.toastMessage(this, "请选择分类");
				return;
			}
			// Submission continues asynchronously. Each uploaded file reaches uploadComplete, and
			// uploadCompleteAll then calls submit(). The urls start empty on each submit, so an
			// image removed after a failed one is not sent.
			mImageUrls = "";
			uploadImage(mImgList);
			break;
		case R.id.commodity_btn_add_icon: 
			SelectImgDialog dialog = new SelectImgDialog(this);
			dialog.setHasImgList(mImgList);
			// Passes the current list so the dialog knows which images are already chosen.
			dialog.create(6).show();
			break;
		case R.id.commodity_btn_add_specification:
			addSpecificationView();
			break;
		case R.id.commodity_rlayout_category:
			Bundle bundle = new Bundle();
			bundle.putInt("type", 4);
			// The picked categories come back in onActivityResult under request code 5.
			UIHelper.startActivity(this, CategoryListActivity.class, bundle, 5);
			break;
		case R.id.commodity_tv_add_desc_icon:
			Bundle extras = new Bundle();
			extras.putString("text_image", mTextImages);
			// The current text goes along so that screen can start from it; its result returns
			// under request code 4.
			UIHelper.startActivity(this, CommodityDetailImageActivity.class, extras, 4);
			break;
		default: break;
		}
	}
	
	//添加一个型号输入框
	private void addSpecificationView() {
		// Tag "0" marks a row with no server id; collectSpecificationData parses the tag into the
		// Specification id.
		final View specificationView = LayoutInflater.from(this).inflate(R.layout.add_specification, null);
		specificationView.setTag("0");
		mCommoditySpecificationLayout.addView(specificationView);
		specificationView.findViewById(R.id.delet_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A removed row is skipped by the next collect pass, which reads only the
				// container's current children.
				mCommoditySpecificationLayout.removeView(specificationView);
			}
		});
	}
	
	@Override
	protected void uploadComplete(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// The trailing comma separates entries, so mImageUrls keeps a comma after its last
			// path.
			String remoteUrl = json.optString("filepath") + ",";
			// Skips a path already present, so the same returned path is listed once.
			if (! mImageUrls.contains(remoteUrl))
				mImageUrls += remoteUrl;
		} catch (JSONException e) {
			// A response that is not JSON adds no path for that file.
			e.printStackTrace();
		}
	}

	@Override
	protected void uploadCompleteAll(String response) {
		// Posting waits for this call, and submit reads mImageUrls as uploadComplete left it.
		submit();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any result other than RESULT_OK is dropped here, so none of the cases below sees a
		// cancelled return.
		if (resultCode != RESULT_OK) return;
		
		switch (requestCode) {
		case SelectImgDialog.SELECT_PHOTO_BY_TAKE: //拍照
			PictureUtil.galleryAddPic(this, SelectImgDialog.mCurrentPhotoPath);
			// A camera result is appended to the current list, unlike the album case.
			mImgList.add(new ImgFile(SelectImgDialog.mCurrentPhotoPath, PictureUtil.getSmallBitmap(SelectImgDialog.mCurrentPhotoPath)));
			setCommodityIcon();
			break;
		case SelectImgDialog.SELECT_PHOTO_BY_ALBUM: //返回的图片列表
			ArrayList<ImgFile> imgList = (ArrayList<ImgFile>) intent.getSerializableExtra("imgList");
			// An album result replaces the whole list with the selection returned by the dialog.
			mImgList.clear();
			mImgList.addAll(imgList);
			setCommodityIcon();
			break;
		case MyCropper.CROPPER_IMAGE_OK: //裁剪
			try {
				String vPath = intent.getStringExtra("path");
				ImgFile vImgFile = new ImgFile(vPath, Bimp.revisionImageSize(vPath));
				// -1 means the cropper sent no position, and the list is left unchanged.
				int position = intent.getIntExtra("position", -1);
				if (position != -1) {
					// Removing then inserting at the same index swaps in the cropped file without
					// shifting the other images.
					mImgList.remove(position);
					mImgList.add(position, vImgFile);
					mAdapter.changeList(mImgList);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 4:
			mTextImages = intent.getStringExtra("img_text");
			break;
		case 5:
			// The only case that checks for a missing intent.
			if (intent != null) {
				mFirstClassify = (List<FirstClassify>)intent.getSerializableExtra("classify_list");
				// An empty pick keeps the previous category name on screen, even though
				// mFirstClassify is now the empty list.
				if (mFirstClassify.size() > 0)
					mCategoryName.setText(buildCategoryName());
			}
			break;
		default: break;
		}
		
	}
	
	//拼接字符串
	private String buildCategoryName() {
		StringBuffer sb = new StringBuffer();
		// Joins the second-level names of every first-level entry. A comma follows each name
		// except the last name of the last entry, so [[A,B],[C]] gives "A,B,C".
		for (int i = 0; i < mFirstClassify.size(); i++) {
			for (int j = 0; j < mFirstClassify.get(i).secondList.size(); j++) {
				sb.append(mFirstClassify.get(i).secondList.get(j).name + "");
				if (i < mFirstClassify.size() - 1 || j < mFirstClassify.get(i).secondList.size() - 1)
					sb.append(",");
			}
		}
		return sb.toString();
	}
	
	//调整图标
	private void setCommodityIcon() {
		ViewGroup.LayoutParams params = mCommodityIconGrid.getLayoutParams();
		// One 100dp cell per image, so three images give 300dp converted to pixels. With one
		// column per image they stay in a single row.
		params.width = Utils.dip2px(this, 100.0F) * mImgList.size();
		mCommodityIconGrid.setLayoutParams(params);
		mCommodityIconGrid.setNumColumns(mImgList.size());
		// With an empty list the width and column count drop to zero, while the adapter keeps its
		// last list and the grid's visibility does not change.
		if (mImgList.size() > 0) {
			mAdapter.changeList(mImgList);
			mCommodityIconGrid.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDelete(int position) {
		// The grid is resized right after the removal with the same math as setCommodityIcon, so
		// it matches the new count.
		mImgList.remove(position);
		ViewGroup.LayoutParams params = mCommodityIconGrid.getLayoutParams();
		params.width = Utils.dip2px(this, 100.0F) * mImgList.size();
		mCommodityIconGrid.setLayoutParams(params);
		mCommodityIconGrid.setNumColumns(mImgList.size());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCropper(int position) {
		ImgFile itemObj = mImgList.get(position);
		Bundle extras = new Bundle();
		extras.putString("path", itemObj.path);
		extras.putString("imgurl", itemObj.url);
		extras.putInt("position", position);
		extras.putInt("type", 2);
		// The result comes back under CROPPER_IMAGE_OK with this position, which onActivityResult
		// uses to replace the item.
		UIHelper.startActivity(this, MyCropper.class, extras, MyCropper.CROPPER_IMAGE_OK);
	}
	
	private boolean collectSpecificationData() {
		// A fresh list on each call, so rows gathered on an earlier attempt do not linger.
		mSpecifications = new ArrayList<Specification>();
		for (int i = 0; i < mCommoditySpecificationLayout.getChildCount(); i++) {
			View vChild = mCommoditySpecificationLayout.getChildAt(i);
			EditText vName = (EditText)vChild.findViewById(R.id.name);
			EditText vPrice = (EditText)vChild.findViewById(R.id.price);
			EditText vOriginalPrice = (EditText)vChild.findViewById(R.id.original_price);
			EditText vGoodsCount = (EditText)vChild.findViewById(R.id.goodsCount);
			EditText vGoodsCode = (EditText)vChild.findViewById(R.id.goodsCode);
			
			// Name, both prices and count are required; the goods code may be left empty.
			if (CheckForm.getInstance().isEmptys(vName, vOriginalPrice, vPrice, vGoodsCount))
				return false;
			
			// Compares against rows already collected in this pass, so the second of two rows with
			// the same name stops the pass.
			if (isExist(getText(vName)))
				return false;
			
			Specification vSpecification;
			// Argument order is name, price, original price, count, id, code. The id comes from
			// the row tag: "0" for rows added here, and the server id for rows loaded from a
			// commodity.
			vSpecification = new Specification(getText(vName), 
					Double.parseDouble(getText(vPrice)), 
					Double.parseDouble(getText(vOriginalPrice)), 
					Integer.valueOf(getText(vGoodsCount)),
					Integer.parseInt(vChild.getTag().toString()),
					getText(vGoodsCode));
			mSpecifications.add(vSpecification);
		}
		return true;
	}
	
	private boolean isExist(String name) {
		for (Specification s : mSpecifications) {
			// Uses an exact equals on the name.
			if (s.specification.equals(name)) {
				toast("请输入不同的型号名称！");
				return true;
			}
		}
		return false;
	}
	
	private void submit() {
		OkHttpUtils.getInstance();
		PostFormBuilder builder = OkHttpUtils.post();
		builder.url("/goods/AppApi/AddCommodity");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("ImageUrl", mImageUrls);
		builder.addParams("Name", mCommodityNameEdit.getText().toString().trim());
		if (!StringUtils.isEmpty(mCommodityDescEdit.getText().toString().trim())) {
			builder.addParams("Describe", mCommodityDescEdit.getText().toString().trim());
		}
		builder.addParams("TextImages", mTextImages);
		Gson gson = new Gson(); 
		//添加型号，规格
		builder.addParams("ModelList", "{\"specificationList\":" + gson.toJson(mSpecifications)+"}");
		// ShopId and ShopType come from the logged-in customer held by BaseAuth.
		builder.addParams("ShopId", String.valueOf(BaseAuth.getCustomer().shopId));
		builder.addParams("ShopName", MyApplication.sShopName);
		builder.addParams("ShopType", String.valueOf(BaseAuth.getCustomer().shopType));
		// A goods id alone is not enough: without Source 1 the request carries no GoodsId.
		if (mGoodsId != -1 && mSource == 1) {
			builder.addParams("GoodsId", String.valueOf(mGoodsId));
		}
		//限购标记
		builder.addParams("GoodsType", mCommodityPurchased.isChecked()?"3":"1");
		//分类
		// mFirstClassify holds only categories picked here. A loaded category that was not picked
		// again is left out, since an empty list would take the goods out of its category.
		if (mFirstClassify != null && mFirstClassify.size() > 0)
			builder.addParams("ClassId", "{\"categoryList\":" + gson.toJson(mFirstClassify)+"}");
		//添加
		builder.build().execute(new StringCallback() {
		    // A failed request or an answer whose code is not 100 shows a toast and the screen stays
		    // open. Only a code of 100 closes the screen.
		    @Override
		    public void onError(Call call, Exception e) {
		    	toast("提交失败，请重试");
		    }
		    @Override
		    public void onResponse(String response) {
		    	if (!UIHelper.isReplyOk(mActivity, response, "提交失败，请重试")) {
		    		return;
		    	}
	    		finish();
		    }
		});
	}
	
	/**
	 * Fetches one commodity by Source and CommodityId and fills the form from the "Commodity"
	 * object in the reply.
	 */
	private void getCommodityDetail() {
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/goods/AppApi/CommodityDetail");
		builder.addParams("Token", MyApplication.token);
		builder.addParams("Source", String.valueOf(mSource));
		builder.addParams("CommodityId", String.valueOf(mGoodsId));
		builder.build().execute(new StringCallback() {
			// A failed request is ignored, so the form stays as initView left it.
			@Override
			public void onError(Call call, Exception e) {
			}
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jObject = new JSONObject(response);
					// A missing "Commodity" key or bad JSON throws into the catch below, and the
					// form does not change.
					Commodity commodity = (Commodity)JsonUtils.readJson2Object(jObject.getString("Commodity"), Commodity.class);
					// An exception inside setNativeCommodityData also lands in that catch, so the
					// form may be filled only up to the failing step.
					setNativeCommodityData(commodity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Each part has the form name:price:original:count:id:code. For example,
	 * "红色:9.9:12:5:17:A01,蓝色:9.9:12:3:18" gives two rows, the second with an empty goods code. The
	 * category name is shown only for Source 1; for other sources it stays blank, so submit's
	 * category check asks for a new pick.
	 */
	private void setNativeCommodityData(Commodity commodity) {
		mCommodityNameEdit.setText(commodity.name);
		mCommodityDescEdit.setText(commodity.introduce);
		//有规格时，是多个规格一起返回的，以逗号分隔
		//否则是单个规格
		//格式：名称:现价:原价:数量:id:货号
		List<Specification> dataList = null;
		// A part with fewer than five fields throws out of this method.
		if (!StringUtils.isEmpty(commodity.specification))
			if (commodity.specification.contains(",")) {
				String[] tempSpecification = commodity.specification.split(",");
				if (tempSpecification != null) {
					dataList = new ArrayList<Specification>();
					for (int i = 0; i < tempSpecification.length; i++) {
						String[] item = tempSpecification[i].split(":");
						if (item != null) {
							if (item.length > 5) {
								dataList.add(new Specification(item[0], Double.valueOf(item[1]), Double.valueOf(item[2]), Integer.valueOf(item[3]), Integer.valueOf(item[4]), item[5]));
							} else {
								dataList.add(new Specification(item[0], Double.valueOf(item[1]), Double.valueOf(item[2]), Integer.valueOf(item[3]), Integer.valueOf(item[4]), ""));
							}
						}
					}
				}
			} else {
				// A string without commas is parsed as one part in the same layout.
				dataList = new ArrayList<Specification>();
				String[] item = commodity.specification.split(":");
				if (item != null) {
					if (item.length > 5) {
						dataList.add(new Specification(item[0], Double.valueOf(item[1]), Double.valueOf(item[2]), Integer.valueOf(item[3]), Integer.valueOf(item[4]), item[5]));
					} else {
						dataList.add(new Specification(item[0], Double.valueOf(item[1]), Double.valueOf(item[2]), Integer.valueOf(item[3]), Integer.valueOf(item[4]), ""));
					}
				}
			}
		if (dataList != null) {
			// Clears any rows already present so the loaded list replaces them.
			mCommoditySpecificationLayout.removeAllViews();
			for (int i = 0; i < dataList.size(); i++) {
				final View vSpecificationView = LayoutInflater.from(this).inflate(R.layout.add_specification, null);
				mCommoditySpecificationLayout.addView(vSpecificationView);
				vSpecificationView.findViewById(R.id.delet_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCommoditySpecificationLayout.removeView(vSpecificationView);
					}
				});
				// The tag carries the server id, which collectSpecificationData posts back for
				// this row.
				vSpecificationView.setTag(dataList.get(i).id);
				EditText pName = (EditText)vSpecificationView.findViewById(R.id.name);
				EditText pOriginalPrice = (EditText)vSpecificationView.findViewById(R.id.original_price);
				EditText pPrice = (EditText)vSpecificationView.findViewById(R.id.price);
				EditText pGoodsCount = (EditText)vSpecificationView.findViewById(R.id.goodsCount);
				EditText pGoodsCode = (EditText)vSpecificationView.findViewById(R.id.goodsCode);
				pName.setText(dataList.get(i).specification);
				pOriginalPrice.setText(String.valueOf(dataList.get(i).originalPrice));
				pPrice.setText(String.valueOf(dataList.get(i).price));
				pGoodsCount.setText(String.valueOf(dataList.get(i).goodsCount));
				pGoodsCode.setText(String.valueOf(dataList.get(i).huohao));
			}
		}
		// Loaded images keep only their url and are appended to whatever mImgList already holds.
		String[] imgs = commodity.imgurl.split(",");
		for (int i = 0; i < imgs.length; i++) {
			ImgFile imgFile = new ImgFile();
			imgFile.url = imgs[i];
			mImgList.add(imgFile);
		}
		setCommodityIcon();
		mTextImages = commodity.goodsImgStr;
		// Matches submit's GoodsType: 3 checks the purchase-limit box, and any other value leaves
		// the box as it is.
		if (commodity.goodsType == 3)
			mCommodityPurchased.setChecked(true);
		//仅 Source 为 1 时显示分类名称
		if (!StringUtils.isEmpty(commodity.categoryName) && mSource == 1)
			mCategoryName.setText(commodity.categoryName);
	}
}
