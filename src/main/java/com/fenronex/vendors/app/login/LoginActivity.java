/*
 * Signs a user in with a phone number and password, and offers a second button that opens the shop
 * application pages. One click handler checks that both fields are non-empty, then sends the phone
 * number and an MD5 digest of the password as a GET request. On reply, the "userInfo" JSON object
 * is parsed into a UserInfo and stored in BaseAuth with the login flag set. The token is copied to
 * MyApplication, the account is saved in shared preferences, and a per-user file is chosen before
 * MainActivity opens.
 */
package com.fenronex.vendors.app.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MainActivity;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.model.UserInfo;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.Md5;
import com.fenronex.vendors.utils.SharedUtils;
import com.fenronex.vendors.utils.StringUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves both buttons and tells them apart by view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText account;
	private EditText password;
	private ImageView login_img;
	private Button login;
	private Button shop_enter;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
		initview();
    }

	private void initview(){
		account = (EditText) findViewById(R.id.account);
		password = (EditText) findViewById(R.id.password);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);

		shop_enter = (Button) findViewById(R.id.shop_enter);
		shop_enter.setOnClickListener(this);
	}

	private void login(){
		OkHttpUtils.getInstance();
		GetBuilder builder = OkHttpUtils.get();
        builder.url("/user/AppApi/Login_1");
        builder.addParams("PhoneNo", account.getText().toString());
        // Only the MD5 digest of the typed password is sent; the plain text never goes into the
        // request.
        builder.addParams("Password", Md5.digest(password.getText().toString()));

        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply that is not JSON or lacks "userInfo" throws here. The catch below
                    // only prints it, so the user stays on this screen with no message.
                    JSONObject json = new JSONObject(response);
                    String userInfoJson = json.getString("userInfo");
                    UserInfo vUserInfo = (UserInfo) JsonUtils.readJson2Object(
                            userInfoJson,UserInfo.class);

					BaseAuth.setUserInfo(vUserInfo);
                    BaseAuth.setLogin(true);
                    MyApplication.token = vUserInfo.token;
					SharedUtils.putString(mActivity, "account", account.getText().toString());
					// getFileStreamPath resolves a name inside the app's private files directory;
					// for userId 42 the name is "vsc42".
					MyApplication.scFile = getFileStreamPath("vsc" + vUserInfo.userId);
					UIHelper.toastMessage(LoginActivity.this,"登录成功");
					UIHelper.startActivityFinish(mActivity, MainActivity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                // Network failures are only logged, so the user sees no feedback and can press
                // login again.
                Logger.d("error");
            }
        });
	}


    @Override
    public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login:
				// The account is checked before the password, so when both are empty only the
				// account prompt appears.
				if(StringUtils.isEmpty(account.getText().toString())){
					UIHelper.toastMessage(this,"请输入账号！");
				}
				else if (StringUtils.isEmpty(password.getText().toString())){
					UIHelper.toastMessage(this,"请输入密码！");
				}else {
					login();
				}
				break;
			case R.id.shop_enter:
				UIHelper.startActivity(this, JoinActivity.class);
				break;
		}
    }

}
