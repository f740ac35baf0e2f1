/*
 * Lists banks fetched from the server, optionally filtered by a name typed in the search box, and
 * returns the chosen Bank to the caller. GetBankList runs on create and again on each search key
 * press. Non-empty results replace blist and the adapter rows. The confirm button maps the
 * adapter's checked position into blist. The add button instead builds a Bank from a name typed
 * into a PswDialog. Both paths return the Bank under the "bank" extra with RESULT_OK and close the
 * screen.
 */
package com.fenronex.vendors.app.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.dialog.PswDialog;
import com.fenronex.vendors.app.model.Bank;
import com.fenronex.vendors.app.wallet.adapter.BankListAdapter;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.utils.Utils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 银行名称列表页
 */
public class BankListActivity extends BaseActivity {

    private ListView list;
    private View add_bank;
    private View ok_bank;
    private EditText mSearchEt;

    /**
     * Null until the first non-empty response. Adapter positions index into it, so it must be
     * replaced together with the adapter's data.
     */
    private List<Bank> blist;
    private BankListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_bank_list);

        initview();
        GetBankList();
    }

    private void initview() {
        add_bank=findViewById(R.id.wbl_add_bank);
        add_bank.setOnClickListener(new BankClickListener());

        ok_bank=findViewById(R.id.wbl_ok_bank);
        ok_bank.setOnClickListener(new BankClickListener());

        list= (ListView) findViewById(R.id.wbl_list);
        adapter=new BankListAdapter(mActivity);
        list.setAdapter(adapter);

        mSearchEt = (EditText) findViewById(R.id.search_et);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action closes the keyboard and re-queries; returning
                // true consumes it, and other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.closeIMM(mActivity, mSearchEt);
                    GetBankList();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Sends a GET with Token and, only when the search box has text, bankName. An empty box asks
     * for the unfiltered list.
     */
    private void GetBankList() {
        OkHttpUtils.getInstance();
        GetBuilder vBuilder = OkHttpUtils.get();
        vBuilder.url("/cashmsg/AppApi/GetBankList");

        if(!StringUtils.isEmpty(getText(mSearchEt))){
            vBuilder.addParams("bankName",getText(mSearchEt));
        }
        vBuilder.addParams("Token", MyApplication.token);
        vBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                Logger.d(response);
                 try{
                     JSONObject js=new JSONObject(response);
                     // Any parse error, including a missing "bankList" key, lands in the catch and
                     // leaves the screen as it was.
                     List<Bank> banks= JsonUtils.readJson2List(js.getString("bankList"), Bank.class);
                     // A null or empty result only hides the list view. It does not clear blist or
                     // the adapter rows.
                     if(banks!=null && banks.size()>0){
                         list.setVisibility(View.VISIBLE);
                        blist=banks;
                        adapter.updateListdata(blist);
                     }else{
                        list.setVisibility(View.GONE);
                     }
                 }catch (Exception e){
                     e.printStackTrace();
                 }
            }
            @Override
            public void onError(Call call, Exception e) {
                // Network errors are only logged, and the screen keeps what it already showed.
                Logger.d("error");

            }
        });
    }



    class BankClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Custom bank: the returned Bank carries only the typed name.
                case R.id.wbl_add_bank:    //自定义银行
                    final PswDialog dialog=new PswDialog(mActivity);
                    dialog.setTittle("请输入银行名称");
                    dialog.setOKOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String bankName=dialog.getMsg();
                            // A blank name keeps the dialog open and shows a prompt instead of
                            // returning.
                            if(!StringUtils.isEmpty(bankName)){
                                Intent intent=new Intent();
                                Bank bank=new Bank();
                                bank.setBankName(bankName);
                                intent.putExtra("bank", bank);
                                setResult(RESULT_OK, intent);
                                dialog.dismiss();
                                UIHelper.finish(mActivity);
                            }else{
                                toast("请输入银行名称！");
                            }

                        }
                    });
                    dialog.show();
                    break;
                case R.id.wbl_ok_bank:      //选中后关闭
                    // -1 means no row is checked. Any other value is used directly as an index
                    // into blist.
                    int checkposition=adapter.getPosition();
                    if(checkposition!=-1){
                        Intent intent=new Intent();
                        intent.putExtra("bank",blist.get(checkposition));
                        setResult(RESULT_OK, intent);
                        UIHelper.finish(mActivity);
                    }else{
                        toast("请选择银行！");
                    }

                    break;
            }
        }
    }

}
