/*
 * Collects a name, phone number and address on the last join page and sends them as a GET request
 * to the open-shop endpoint. Each value is trimmed and must be non-empty before anything is sent.
 * The reply is judged by UIHelper.isReplyOk. On success the page shows a toast and finishes the
 * hosting activity; on a network error it only shows a failure toast.
 */
package com.fenronex.vendors.app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseFragment;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.widget.ContainsEmojiEditText;

import okhttp3.Call;

public class JoinLastFragment extends BaseFragment {

	private ContainsEmojiEditText etName;
	private ContainsEmojiEditText etPhoneNo;
	private ContainsEmojiEditText etAddress;
	private Button btnSubmit;

	public static JoinLastFragment newInstance() {
		return new JoinLastFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_join_last, container);
	}
	
	@Override
	protected void setupView(View v) {
		super.setupView(v);
		// These views come from fragment_join_last and are used by submit, so submit works only
		// after this binding has run.
		etName = (ContainsEmojiEditText) v.findViewById(R.id.name);
		etPhoneNo = (ContainsEmojiEditText) v.findViewById(R.id.phoneno);
		etAddress = (ContainsEmojiEditText) v.findViewById(R.id.address);
		btnSubmit = (Button) v.findViewById(R.id.submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}
	
	private void submit() {
		// Trimming makes whitespace-only input count as empty in the checks below.
		String sName = etName.getText().toString().trim();
		String sPhoneNo = etPhoneNo.getText().toString().trim();
		String sAddress = etAddress.getText().toString().trim();
		// Fields are checked in the order name, phone, address, and only the first missing one is
		// reported before returning.
		if(sName.equals("")) {
			toast("姓名不为空，请输入...");
			return;
		}
		if(sPhoneNo.equals("")) {
			toast("电话不为空，请输入...");
			return;
		}
		if(sAddress.equals("")) {
			toast("地址不为空，请输入...");
			return;
		}
		
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
		builder.url("/shop/AppApi/GetOpenShopDesc");
		// Parameter keys are sent exactly as spelled, including the capitalisation of PhoneNO.
		builder.addParams("Address", sAddress);
		builder.addParams("PhoneNO", sPhoneNo);
		builder.addParams("Name", sName);
		builder.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response) {
				Logger.d(response);
				// 返回码不是100时申请未被接受
				if (!UIHelper.isReplyOk(getActivity(), response, "提交申请失败")) {
					return;
				}
					// Reached only when isReplyOk accepts the reply; finishing the activity closes
					// the whole join pager.
					toast("提交申请成功");
					getActivity().finish();
			}
			@Override
			public void onError(Call call, Exception e) {
				// A transport failure gets the same message as a rejected reply, and the form
				// keeps its input for another try.
				toast("提交申请失败");
			}
		});
	}
	

}
