/*
 * Lets the user pick up to a configured number of six seminar template sections, give each a begin
 * and end time, and save them for the shop. onCreate binds the views through initview and then
 * hides the sections whose numbers arrive in the "tags" extra. Checking a box adds its section
 * number to ids, and each time row opens a date dialog that writes into its text view. On submit
 * the count and the times are checked, then getList turns ids and those texts into Section objects
 * that SaveOrEditSection sends; a success reply returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.fenronex.vendors.app.home.market;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.model.Section;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;
import com.fenronex.vendors.widget.DateDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ModelListActivity extends BaseActivity {
    /**
     * Section numbers the caller marks as already used. onCreate replaces this with the intent
     * extra, which may be null, so every reader checks for null first; its size is subtracted from
     * MyApplication.SeminarChooseNum to get how many more may be chosen.
     */
    private List<Integer> tags = new ArrayList<Integer>();
    /**
     * Holds the checked section numbers in the order they were checked: 1 to 4 for seminar_1 to
     * seminar_4, 5 for seminar_01 and 6 for seminar_02. getList emits sections in this same order.
     */
    private List<Integer> ids = new ArrayList<Integer>();//用于获取选择模板的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_market_model);
        setTitle("选择模板");
        // initview must run first, because the loop below hides views through the fields it
        // assigns.
        initview();
        // The check listeners read this field when they fire, not when they are created, so
        // assigning it after initview still changes their limit.
        tags = (List<Integer>) getIntent().getSerializableExtra("tags");
        if (tags != null && tags.size() > 0) {
            for (Integer integer : tags) {
                // Uses the same mapping as the listeners: 5 and 6 are the _01 and _02 sections,
                // and any other number is ignored.
                switch (integer) {
                    case 1:
                        seminar_1.setVisibility(View.GONE);
                        break;
                    case 2:
                        seminar_2.setVisibility(View.GONE);
                        break;
                    case 3:
                        seminar_3.setVisibility(View.GONE);
                        break;
                    case 4:
                        seminar_4.setVisibility(View.GONE);
                        break;
                    case 5:
                        seminar_01.setVisibility(View.GONE);
                        break;
                    case 6:
                        seminar_02.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        }

    }

    /**
     * Binds each section's check box, begin and end texts and tappable time rows, and wires each
     * box to its section number; edit is hidden and submit shown.
     */
    private void initview() {
        edit = (Button) findViewById(R.id.edit);
        edit.setVisibility(View.GONE);
        submit = (Button) findViewById(R.id.submit);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new ModelClickListener());
        seminar_01 = (LinearLayout) findViewById(R.id.seminar_01);
        seminar_02 = (LinearLayout) findViewById(R.id.seminar_02);
        seminar_2 = (LinearLayout) findViewById(R.id.seminar_2);
        seminar_1 = (LinearLayout) findViewById(R.id.seminar_1);
        seminar_3 = (LinearLayout) findViewById(R.id.seminar_3);
        seminar_4 = (LinearLayout) findViewById(R.id.seminar_4);

        chosen_01 = (CheckBox) findViewById(R.id.chosen_01);
        chosen_02 = (CheckBox) findViewById(R.id.chosen_02);
        chosen_1 = (CheckBox) findViewById(R.id.chosen_1);
        chosen_2 = (CheckBox) findViewById(R.id.chosen_2);
        chosen_3 = (CheckBox) findViewById(R.id.chosen_3);
        chosen_4 = (CheckBox) findViewById(R.id.chosen_4);

        // The number passed here is what lands in ids and what getList and IsTimeEmpty switch on,
        // so all three mappings must stay in step.
        chosen_1.setOnCheckedChangeListener(new SemimarOnCheckedChangeListener(1, chosen_1));
        chosen_2.setOnCheckedChangeListener(new SemimarOnCheckedChangeListener(2, chosen_2));
        chosen_3.setOnCheckedChangeListener(new SemimarOnCheckedChangeListener(3, chosen_3));
        chosen_4.setOnCheckedChangeListener(new SemimarOnCheckedChangeListener(4, chosen_4));
        chosen_01.setOnCheckedChangeListener(new SemimarOnCheckedChangeListener(5, chosen_01));
        chosen_02.setOnCheckedChangeListener(new SemimarOnCheckedChangeListener(6, chosen_02));

        seminarbegintime_01 = (TextView) findViewById(R.id.seminarbegintime_01);
        seminarbegintime_02 = (TextView) findViewById(R.id.seminarbegintime_02);
        seminarbegintime_1 = (TextView) findViewById(R.id.seminarbegintime_1);
        seminarbegintime_3 = (TextView) findViewById(R.id.seminarbegintime_3);
        seminarbegintime_2 = (TextView) findViewById(R.id.seminarbegintime_2);
        seminarbegintime_4 = (TextView) findViewById(R.id.seminarbegintime_4);

        seminarendtime_01 = (TextView) findViewById(R.id.seminarendtime_01);
        seminarendtime_02 = (TextView) findViewById(R.id.seminarendtime_02);
        seminarendtime_1 = (TextView) findViewById(R.id.seminarendtime_1);
        seminarendtime_3 = (TextView) findViewById(R.id.seminarendtime_3);
        seminarendtime_2 = (TextView) findViewById(R.id.seminarendtime_2);
        seminarendtime_4 = (TextView) findViewById(R.id.seminarendtime_4);

        seminarbegintime_ll_01 = findViewById(R.id.seminarbegintime_ll_01);
        seminarbegintime_ll_02 = findViewById(R.id.seminarbegintime_ll_02);
        seminarbegintime_ll_1 = findViewById(R.id.seminarbegintime_ll_1);
        seminarbegintime_ll_2 = findViewById(R.id.seminarbegintime_ll_2);
        seminarbegintime_ll_3 = findViewById(R.id.seminarbegintime_ll_3);
        seminarbegintime_ll_4 = findViewById(R.id.seminarbegintime_ll_4);

        seminarendtime_ll_01 = findViewById(R.id.seminarendtime_ll_01);
        seminarendtime_ll_02 = findViewById(R.id.seminarendtime_ll_02);
        seminarendtime_ll_1 = findViewById(R.id.seminarendtime_ll_1);
        seminarendtime_ll_2 = findViewById(R.id.seminarendtime_ll_2);
        seminarendtime_ll_3 = findViewById(R.id.seminarendtime_ll_3);
        seminarendtime_ll_4 = findViewById(R.id.seminarendtime_ll_4);

        // Each row gets its own listener instance, but the listener holds no state and picks the
        // target text view from the clicked view's id.
        seminarbegintime_ll_01.setOnClickListener(new ModelClickListener());
        seminarbegintime_ll_02.setOnClickListener(new ModelClickListener());
        seminarbegintime_ll_1.setOnClickListener(new ModelClickListener());
        seminarbegintime_ll_2.setOnClickListener(new ModelClickListener());
        seminarbegintime_ll_3.setOnClickListener(new ModelClickListener());
        seminarbegintime_ll_4.setOnClickListener(new ModelClickListener());

        seminarendtime_ll_01.setOnClickListener(new ModelClickListener());
        seminarendtime_ll_02.setOnClickListener(new ModelClickListener());
        seminarendtime_ll_1.setOnClickListener(new ModelClickListener());
        seminarendtime_ll_2.setOnClickListener(new ModelClickListener());
        seminarendtime_ll_3.setOnClickListener(new ModelClickListener());
        seminarendtime_ll_4.setOnClickListener(new ModelClickListener());
    }

    private LinearLayout seminar_01, seminar_02, seminar_2, seminar_1, seminar_3, seminar_4;
    private CheckBox chosen_01, chosen_02, chosen_1, chosen_2, chosen_3, chosen_4;
    private TextView seminarbegintime_01, seminarbegintime_02, seminarbegintime_1, seminarbegintime_2, seminarbegintime_3,
            seminarbegintime_4;
    private TextView seminarendtime_01, seminarendtime_02, seminarendtime_1, seminarendtime_2, seminarendtime_3,
            seminarendtime_4;
    private Button edit, submit;
    private View seminarbegintime_ll_01, seminarbegintime_ll_02, seminarbegintime_ll_1, seminarbegintime_ll_2,
            seminarbegintime_ll_3, seminarbegintime_ll_4;
    private View seminarendtime_ll_01, seminarendtime_ll_02, seminarendtime_ll_1, seminarendtime_ll_2, seminarendtime_ll_3,
            seminarendtime_ll_4;

    /**
     * Keeps ids in step with one check box and refuses a check once the limit is reached.
     */
    class SemimarOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private CheckBox btn;
        private int tag;

        public SemimarOnCheckedChangeListener(int i, CheckBox btn) {
            tag = i;
            this.btn = btn;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked == false) {
                // new Integer forces List.remove(Object); passing the int would remove by index
                // instead. For example, tag 1 with ids [1,3] would drop 3, and tag 5 would throw
                // IndexOutOfBoundsException.
                ids.remove(new Integer(tag));
            } else {
                // The limit is the app setting, less the sections the caller's tags already use.
                int ChooseNum = MyApplication.SeminarChooseNum;
                if (tags != null && tags.size() > 0) {
                    ChooseNum = MyApplication.SeminarChooseNum - tags.size();
                }
                // This is the same as ids.size() >= ChooseNum. Example: SeminarChooseNum 3 and two
                // tags give ChooseNum 1, so with ids [2] a new check hits 1 > 0 and is refused. A
                // limit of zero or less refuses every check.
                if (ids.size() > ChooseNum - 1) {
                    toast("最多选择" + ChooseNum + "个模板！");
                    // Unchecking fires this listener again with isChecked false, and ids.remove
                    // then finds nothing, because the tag was never added.
                    btn.setChecked(!isChecked);
                } else {
                    ids.add(tag);
                }
            }
        }

    }

    /**
     * One listener serves submit and all twelve time rows, dispatching on the clicked view's id.
     */
    class ModelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit:
                    // This uses the same limit as the check listener; for example,
                    // SeminarChooseNum 3 with one tag allows 2.
                    int num = MyApplication.SeminarChooseNum;
                    if (tags != null && tags.size() > 0) {
                        num = MyApplication.SeminarChooseNum - tags.size();
                    }
                    if (ids.size() > num) {
                        toast("最多选择" + num + "个模板！");
                    } else if (ids.size() > 0) {
                        if (!IsTimeEmpty()) {
                            SaveOrEditSection();
                        } else {
                            toast("请填写选择模板的起止时间！");
                        }
                    } else {
                        toast("请选择模板！");
                    }

                    break;
                // Each begin or end row opens the date dialog for its own text view, and these
                // pairs must match the ones getList and IsTimeEmpty read for the same section.
                case R.id.seminarbegintime_ll_3:
                    setTimeText(seminarbegintime_3);
                    break;
                case R.id.seminarendtime_ll_3:
                    setTimeText(seminarendtime_3);
                    break;
                case R.id.seminarbegintime_ll_2:
                    setTimeText(seminarbegintime_2);
                    break;
                case R.id.seminarendtime_ll_2:
                    setTimeText(seminarendtime_2);
                    break;
                case R.id.seminarbegintime_ll_01:
                    setTimeText(seminarbegintime_01);
                    break;
                case R.id.seminarendtime_ll_01:
                    setTimeText(seminarendtime_01);
                    break;
                case R.id.seminarbegintime_ll_02:
                    setTimeText(seminarbegintime_02);
                    break;
                case R.id.seminarendtime_ll_02:
                    setTimeText(seminarendtime_02);
                    break;
                case R.id.seminarbegintime_ll_1:
                    setTimeText(seminarbegintime_1);
                    break;
                case R.id.seminarendtime_ll_1:
                    setTimeText(seminarendtime_1);
                    break;
                case R.id.seminarbegintime_ll_4:
                    setTimeText(seminarbegintime_4);
                    break;
                case R.id.seminarendtime_ll_4:
                    setTimeText(seminarendtime_4);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Sends the selection as a GET request carrying the token, the customer's shop id, opts 1 and
     * the sections as JSON.
     */
    private void SaveOrEditSection() {
        // shopId 店铺id
        // sectionList 选择的模板及其起止时间
        Gson gson = new Gson();
        OkHttpUtils.getInstance();
        GetBuilder get = OkHttpUtils.get();
        get.url("/seminar/AppApi/SaveOrEditSection");
        get.addParams("Token", MyApplication.token);
        get.addParams("shopId", BaseAuth.getCustomer().shopId + "");
        get.addParams("opts", "1");
        // Gson serialises the Section list and the result is wrapped in an object; two sections
        // give {"sectionList":[{...},{...}]}.
        get.addParams("sectionList", "{\"sectionList\":" + gson.toJson(getList()) + "}");
        // execute takes a callback, so this method returns before the reply arrives, and the
        // screen stays open until onResponse decides.
        get.build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                Logger.d(response);
                // Only code 100 counts as success: the caller gets RESULT_OK and the screen
                // closes. Otherwise, and on error, a message is shown and the screen stays open.
                if (!UIHelper.isReplyOk(mActivity, response, "保存失败")) {
                    return;
                }
                setResult(RESULT_OK);
                UIHelper.finish(mActivity);
            }

            @Override
            public void onError(Call call, Exception e) {
                Logger.d("error");
                // ids and the entered times are untouched, so a second submit resends the same
                // sections.
                toast("保存失败");
            }
        });
    }

    /**
     * Builds one Section per id, in ids order, from its begin text, its end text and the section
     * number as a string. Numbers outside 1 to 6 are skipped, and an empty ids gives an empty
     * list.
     */
    private List<Section> getList() {
        List<Section> list = new ArrayList<Section>();
        for (Integer integer : ids) {
            switch (integer) {
                case 1:
                    list.add(new Section(getText(seminarbegintime_1), getText(seminarendtime_1), integer + ""));
                    break;
                case 2:
                    list.add(new Section(getText(seminarbegintime_2), getText(seminarendtime_2), integer + ""));
                    break;
                case 3:
                    list.add(new Section(getText(seminarbegintime_3), getText(seminarendtime_3), integer + ""));
                    break;
                case 4:
                    list.add(new Section(getText(seminarbegintime_4), getText(seminarendtime_4), integer + ""));
                    break;
                case 5:
                    list.add(new Section(getText(seminarbegintime_01), getText(seminarendtime_01), integer + ""));
                    break;
                case 6:
                    list.add(new Section(getText(seminarbegintime_02), getText(seminarendtime_02), integer + ""));
                    break;

                default:
                    break;
            }
        }
        return list;
    }

    // 判断是否选择的模板的时间为空
    private boolean IsTimeEmpty() {
        // Returns true at the first selected section whose begin or end text StringUtils.isEmpty
        // reports empty. Unselected sections are never checked, and an empty ids gives false.
        boolean has = false;
        for (Integer integer : ids) {
            switch (integer) {
                case 1:
                    if (StringUtils.isEmpty(seminarendtime_1.getText().toString())
                            || StringUtils.isEmpty(seminarbegintime_1.getText().toString())) {
                        has = true;
                        return has;
                    }
                    break;
                case 2:
                    if (StringUtils.isEmpty(seminarendtime_2.getText().toString())
                            || StringUtils.isEmpty(seminarbegintime_2.getText().toString())) {
                        has = true;
                        return has;
                    }
                    break;
                case 3:
                    if (StringUtils.isEmpty(seminarendtime_3.getText().toString())
                            || StringUtils.isEmpty(seminarbegintime_3.getText().toString())) {
                        has = true;
                        return has;
                    }
                    break;
                case 4:
                    if (StringUtils.isEmpty(seminarendtime_4.getText().toString())
                            || StringUtils.isEmpty(seminarbegintime_4.getText().toString())) {
                        has = true;
                        return has;
                    }
                    break;
                case 5:
                    if (StringUtils.isEmpty(seminarendtime_01.getText().toString())
                            || StringUtils.isEmpty(seminarbegintime_01.getText().toString())) {
                        has = true;
                        return has;
                    }
                    break;
                case 6:
                    if (StringUtils.isEmpty(seminarendtime_02.getText().toString())
                            || StringUtils.isEmpty(seminarbegintime_02.getText().toString())) {
                        has = true;
                        return has;
                    }
                    break;

                // Unknown numbers count as filled in.
                default:
                    break;
            }
        }
        return has;
    }

    /**
     * Opens a DateDialog whose Handler receives the result. A message with what 1 carries the
     * chosen value in obj, and its toString becomes the text; any other message leaves the text
     * unchanged.
     */
    private void setTimeText(final TextView tv) {
        // The Handler is created without a Looper, so it binds to the calling thread's looper.
        // That is the main thread here, since this runs from onClick, which lets handleMessage
        // touch the view.
        new DateDialog(mActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        tv.setText(msg.obj.toString());
                        break;

                    default:
                        break;
                }
            }
        }).show();
    }
}
