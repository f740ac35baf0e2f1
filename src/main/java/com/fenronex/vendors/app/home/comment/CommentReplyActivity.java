/*
 * Lets the user answer one comment by picking a saved reply template. Templates are read from a
 * local file on a worker thread and handed back through a Handler to fill the list, both when the
 * screen opens and on pull-down. Submit takes the adapter's chosen text and sends it as a comment
 * with Source 4 and the Id from the "id" extra. Once the server answers, the screen returns
 * RESULT_OK and closes, which makes the calling list reload page 1.
 */
package com.fenronex.vendors.app.home.comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.home.comment.adapter.CommentReplyAdapter;
import com.fenronex.vendors.app.model.CommentTemplate;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.FileUtil;
import com.fenronex.vendors.utils.Logger;
import com.fenronex.vendors.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Desription : 评论回复页面
 */
public class CommentReplyActivity extends BaseActivity {
    private PullToRefreshListView list;
    private CommentReplyAdapter adapter;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_comment_reply);
        setTitle("回复评论");
        initview();
        initData();
    }

    private void initview() {
        list = (PullToRefreshListView) findViewById(R.id.hcr_list);
        // Only pull-down is enabled; it rereads the template file.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
        adapter = new CommentReplyAdapter(mActivity);
        list.setAdapter(adapter);
        submit = (Button) findViewById(R.id.hcr_submit);
        submit.setOnClickListener(new CommentReplyClickListener());
    }

    private void initData() {
        // Bound to the looper of the thread that calls initData, so handleMessage runs there
        // rather than on the reading thread and can update the adapter and list.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<CommentTemplate> data = (List<CommentTemplate>) msg.obj;
                // When no template list can be read, the list still shows one entry, built from
                // the current time and a null second argument.
                if (data == null) {
                    data = new ArrayList<CommentTemplate>();
                    data.add(0, new CommentTemplate(System.currentTimeMillis(), null));
                }
                adapter.updatelistData(data);
                // Ends the pull spinner whichever way the list was filled.
                list.onRefreshComplete();
            }
        };
        // 在子线程中读取本地保存的回复模板
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CommentTemplate> templates = getTemplate();
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = templates;

                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Synchronized on the activity, so overlapping refreshes read the file one at a time; the path
     * joins two constants from C.dirOrFile.
     */
    private synchronized List<CommentTemplate> getTemplate() {
        return (List<CommentTemplate>) FileUtil.getObject(C.dirOrFile.sysfile + C.dirOrFile.template);
    }

    class CommentReplyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.hcr_submit:
                    String text = adapter.GetText();
                    // Empty text stops here with a toast, and no request is sent.
                    if (StringUtils.isEmpty(text)) {
                        toast("请选择回复模板");
                        return;
                    }
                    // Passing -1 as pReplyId leaves out the ReplyId parameter; the Id falls back
                    // to 0 when the "id" extra is missing.
                    Comment(4, getIntent().getIntExtra("id", 0), text, -1);
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * 评论
     */
    private void Comment(int pSource, int pId, String pContent, int pReplyId) {

        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/comment/AppApi/Comment");
        builder.addParams("Source", "" + pSource);
        builder.addParams("Token", MyApplication.token);
        builder.addParams("Id", "" + pId);
        builder.addParams("Content", pContent);
        if (pReplyId != -1) {
            builder.addParams("ReplyId", "" + pReplyId);
        }

        builder.build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                Logger.d(response);
                // Every answer body counts as success: it is only logged before RESULT_OK is set
                // and the screen closes, which triggers the caller's reload.
                setResult(RESULT_OK);
                UIHelper.finish(CommentReplyActivity.this);
            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure the screen stays open, so submit can be tapped again.
                Logger.d("error");
            }
        });
    }
}
