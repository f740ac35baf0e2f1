/*
 * First step of password recovery: takes a phone number, validates it and opens AuthCodeActivity
 * with it. The extras passed on are "phone", "type" set to 1, and "source" copied from the
 * incoming intent only when it is nonzero.
 */
package com.fenronex.vendors.app.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.utils.CheckForm;

/**
 * 忘记密码
 */
public class ForgetPswActivity extends BaseActivity {

    public EditText mContent;
    public Button mOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_forget_psw);


        initview();
    }

    private void initview() {
        mContent = (EditText) findViewById(R.id.wfp_phone_no);
        mOk = (Button) findViewById(R.id.wfp_get_auth_code);
        mOk.setOnClickListener(new ForgetClickListener());

    }

    class ForgetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wfp_get_auth_code:       //获取验证码按钮
                    // Both checks must pass: the field is non-empty and holds a mobile number.
                    // Otherwise nothing opens from here.
                    if (!CheckForm.getInstance().isEmptys(mContent) && CheckForm.getInstance().isMobileNo(mContent)) {
                        Bundle vB = new Bundle();
                        vB.putString("phone", getText(mContent));
                        vB.putInt("type",1);

                        // A missing or zero source is not forwarded, so the next screen gets no
                        // "source" extra at all.
                        if(getIntent().getIntExtra("source",0)!=0){
                            vB.putInt("source",  getIntent().getIntExtra("source",0));
                        }

                        UIHelper.startActivity(mActivity, AuthCodeActivity.class, vB);
                    }
                    break;
            }
        }
    }


}
