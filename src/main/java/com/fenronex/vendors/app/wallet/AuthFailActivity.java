/*
 * Shows why a wallet review was rejected and offers a way to revise it. onCreate binds the views
 * in initview before initdata fills them, so that order must stay. A "notice" extra supplies the
 * reason text. When the "type" extra is 11, the reasons from an "account" extra replace that text,
 * and the screen swaps the submit button and fail text for a modify button that reopens
 * AddWithdrawUserActivity with that account.
 */
package com.fenronex.vendors.app.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.model.Account;
import com.fenronex.vendors.app.model.Notice;
import com.fenronex.vendors.app.model.UserInfo;
import com.fenronex.vendors.common.UIHelper;

public class AuthFailActivity extends BaseActivity {

    private Button submit;
    private Button edit;
    private Notice notice;
    private TextView Reason;
    private int authid=0;
    private ImageView fail_img;
    private TextView fail_txt;
    private Button modify_btn;
    /**
     * Defaults to 0 when the intent has no "type" extra; only the value 11 changes the layout in
     * initdata.
     */
    private int type = 0;
    Account account;
    UserInfo vUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_auth_fail);
        setTitle("审核失败");
        initview();
        initdata();
    }

    private void initdata() {

        vUser= BaseAuth.getCustomer();
        type=getIntent().getIntExtra("type",0);
        notice= (Notice) getIntent().getSerializableExtra("notice");
        if(notice!=null){
            fail_img.setBackground(getResources().getDrawable(R.drawable.shenheshibai));
            Reason.setText(notice.getReason());
        }
        // If both a notice and type 11 are present, the account's reasons are set after the
        // notice's reason and overwrite it. If the account extra is absent, the notice text stays.
        if(type==11){
            account= (Account) getIntent().getSerializableExtra("account");
            if(account!=null){
                Reason.setText(account.getReasons());
            }
            // The fail image is set in this branch whether or not the account extra was found.
            fail_img.setBackground(getResources().getDrawable(R.drawable.shenheshibai));
            submit.setVisibility(View.GONE);
            modify_btn.setVisibility(View.VISIBLE);
            fail_txt.setVisibility(View.GONE);

        }
    }

    private void initview() {
        Reason= (TextView) findViewById(R.id.waf_reason);

        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new AuthFailClickListener());
        fail_img= (ImageView) findViewById(R.id.waf_fail_img);
        fail_txt= (TextView) findViewById(R.id.waf_fail_txt);
        modify_btn= (Button) findViewById(R.id.waf_modify_btn);
        modify_btn.setOnClickListener(new AuthFailClickListener());

        edit = (Button) findViewById(R.id.edit);
        // The shared layout's edit button has no role on this screen, so it is hidden.
        edit.setVisibility(View.GONE);


    }

    /**
     * A single listener class serves both buttons and picks the action by the clicked view's id.
     */
    class AuthFailClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:
                    if(notice!=null){
                        Bundle vb1=new Bundle();
                        vb1.putSerializable("notice", notice);

                    }
                    break;
                case R.id.waf_modify_btn:
                    Bundle bundle = new Bundle();
                    // The modify button is only made visible in the type 11 path, which is also
                    // the only place account is read from the intent.
                    bundle.putSerializable("account",account);
                    UIHelper.startActivity(mActivity, AddWithdrawUserActivity.class,bundle);
                    break;
            }
        }
    }


}
