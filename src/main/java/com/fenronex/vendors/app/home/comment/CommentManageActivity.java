/*
 * Shows a shop's comments split by rating into three tabs, each a CommentManageFragment given its
 * level (1, 2 or 3) through a "level" argument. It also labels the tabs with per-level counts
 * fetched from the server. onCreate finds the radio buttons, wires the tab listener and selects
 * the first tab, which builds and shows its fragment at once. The count request runs next, and
 * when its answer parses it rewrites the three button labels. Fragments are created on first
 * selection and reused, so a tab keeps its loaded list when the user switches back.
 */
package com.fenronex.vendors.app.home.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.model.CommLevel;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @Desription : 评论回复管理
 */
public class CommentManageActivity extends BaseActivity {

    private RadioGroup mRadioGroup;
    private RadioButton radio_1;
    private RadioButton radio_2;
    private RadioButton radio_3;
    /**
     * One fragment per tab, built lazily on first selection and reused on later switches.
     */
    CommentManageFragment fragment;
    CommentManageFragment fragment1;
    CommentManageFragment fragment2;
    /**
     * Assigned in initdata; every transaction in the tab listener goes through it.
     */
    private FragmentManager mFragmentMan;

    /**
     * Latest counts from the server. It stays null until the count request succeeds and is read
     * only by setLevel.
     */
    CommLevel comm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_comment_manage);
        setTitle("评论回复");

        // The views must be found before initdata, whose listener and first selection use
        // mRadioGroup and radio_1.
        initview();
        initdata();
        // Runs after the first tab is already showing, so the list loads while the counts are
        // still pending.
        GoodsCommentLevel();
    }

    private void initview() {
        mRadioGroup = (RadioGroup) findViewById(R.id.hcm_radioGroup);
        radio_1 = (RadioButton) findViewById(R.id.hcm_radio_1);
        radio_2 = (RadioButton) findViewById(R.id.hcm_radio_2);
        radio_3 = (RadioButton) findViewById(R.id.hcm_radio_3);
    }

    private void initdata() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case builds its tab's fragment only once, storing level 1, 2 or 3 under
                // "level". The fragment sends that value as its Level query parameter. Replace
                // then swaps the fragment into android.R.id.tabcontent.
                switch (checkedId) {
                    case R.id.hcm_radio_1:
                        if (fragment == null) {
                            fragment = new CommentManageFragment();
                            Bundle vb = new Bundle();
                            vb.putInt("level", 1);
                            fragment.setArguments(vb);
                        }
                        if (mFragmentMan != null) {
                            mFragmentMan.beginTransaction()
                                    .replace(android.R.id.tabcontent, fragment).commit();
                        } else {
                            mFragmentMan.beginTransaction()
                                    .add(android.R.id.tabcontent, fragment).commit();
                        }
                        break;
                    case R.id.hcm_radio_2:
                        if (fragment1 == null) {
                            fragment1 = new CommentManageFragment();
                            Bundle vb = new Bundle();
                            vb.putInt("level", 2);
                            fragment1.setArguments(vb);
                        }
                        mFragmentMan.beginTransaction()
                                .replace(android.R.id.tabcontent, fragment1).commit();
                        break;
                    case R.id.hcm_radio_3:
                        if (fragment2 == null) {
                            fragment2 = new CommentManageFragment();
                            Bundle vb = new Bundle();
                            vb.putInt("level", 3);
                            fragment2.setArguments(vb);
                        }
                        mFragmentMan.beginTransaction()
                                .replace(android.R.id.tabcontent, fragment2).commit();
                        break;
                    default:
                        break;
                }
            }
        });
        // The manager must be assigned before the check below, because it fires
        // onCheckedChanged at once and the first transaction needs it.
        mFragmentMan = getSupportFragmentManager();
        // Opens on the good-comment tab. (RadioGroup.check would fire the listener twice, and the
        // support library's second replace of the same fragment detaches it from its container.)
        radio_1.setChecked(true);
    }

    /**
     * 评价等级
     */
    private void GoodsCommentLevel() {

        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/comment/AppApi/GoodsCommentLevel");
        // shopId comes from the logged-in customer, so the counts cover that shop only.
        builder.addParams("ShopId", "" + BaseAuth.getCustomer().shopId);

        builder.build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                Logger.d(response);
                try {
                    JSONObject vTmpJson = new JSONObject(response);
                    // Counts are read only when CommLevel is a JSON object. A missing key, bad
                    // JSON or a failed parse is swallowed and leaves the labels as the layout set
                    // them.
                    if (vTmpJson.optJSONObject("CommLevel") != null) {
                        CommLevel commLevel = (CommLevel) JsonUtils.readJson2Object(
                                vTmpJson.getString("CommLevel"), CommLevel.class);
                        if (commLevel != null) {
                            comm = commLevel;
                            setLevel();
                        }
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed request only logs, so the buttons keep their original text.
                Logger.d("error");
            }
        });
    }

    private void setLevel() {
        // Each label puts its count on a second line in parentheses; a good-comment count of 12,
        // for example, gives the first button's text followed by "( 12 )".
        radio_1.setText("好评\n( " + comm.getGoodCommentCount() + " )");
        radio_2.setText("中评\n( " + comm.getZhongCommentCount() + " )");
        radio_3.setText("差评\n( " + comm.getChaCommentCount() + " )");
    }

}
