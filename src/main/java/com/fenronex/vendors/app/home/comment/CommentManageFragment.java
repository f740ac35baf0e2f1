/*
 * Lists the shop's comments for one rating level, page by page, with each comment carrying the
 * replies that belong to it. setupView makes pull-down reload page 1 and pull-up fetch the next
 * page, then loads page 1. GoodsCommentList sends the level from the fragment arguments together
 * with mPageIndex, joins the returned ReplyList onto CommentList by comment id, and then replaces
 * or extends the rows in comments. Tapping a comment opens CommentReplyActivity with request code
 * 100, and a RESULT_OK from it reloads page 1.
 */
package com.fenronex.vendors.app.home.comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.base.BaseFragment;
import com.fenronex.vendors.app.home.comment.adapter.CommentListAdapter;
import com.fenronex.vendors.app.model.Comment;
import com.fenronex.vendors.app.model.Reply;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.fenronex.vendors.okhttp.builder.GetBuilder;
import com.fenronex.vendors.okhttp.callback.StringCallback;
import com.fenronex.vendors.utils.JsonUtils;
import com.fenronex.vendors.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @Desription : 评论回复管理fragment
 */
public class CommentManageFragment extends BaseFragment {

    private PullToRefreshListView mListView;
    private CommentListAdapter adapter;
    /**
     * 页码
     */
    private int mPageIndex = 1;
    private View nodata;
    /**
     * The rows shown: page 1 replaces them, later pages are added after them.
     */
    private List<Comment> comments = new ArrayList<Comment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, R.layout.home_coment_manage_fragment, container);
    }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        nodata = v.findViewById(R.id.hcmf_nodata);
        mListView = (PullToRefreshListView) v.findViewById(R.id.hcmf_list);
        mListView.setDividerDrawable(new ColorDrawable(
                android.R.color.transparent));
        // Pulling down reloads page 1; pulling up loads the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPageIndex = 1;
                GoodsCommentList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPageIndex++;
                GoodsCommentList();
            }
        });
        adapter = new CommentListAdapter(activity);
        // The adapter reports a tapped row through click with an id, which is passed on as the
        // "id" extra.
        adapter.setListener(new CommentListAdapter.CommentClickListener() {
            @Override
            public void click(int id) {
                // 打开回复页面
                Bundle vb = new Bundle();
                // CommentReplyActivity sends this as the Id of the comment it answers, falling
                // back to 0 when the extra is absent.
                vb.putInt("id", id);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.setClass(activity, CommentReplyActivity.class);
                intent.putExtras(vb);
                // Request code 100 is matched in onActivityResult to reload the list after a reply
                // is sent.
                startActivityForResult(intent, 100);

            }
        });
        mListView.setAdapter(adapter);
        GoodsCommentList();
    }

    /**
     * 商品评论列表
     */
    private void GoodsCommentList() {

        OkHttpUtils.getInstance();
        GetBuilder builder = OkHttpUtils.get();
        builder.url("/comment/AppApi/GoodsCommentList");
        builder.addParams("ShopId", "" + BaseAuth.getCustomer().shopId);
        // getArguments must hold "level"; every fragment the activity creates gets it. A fragment
        // built without arguments would hit a NullPointerException here.
        builder.addParams("Level", "" + getArguments().getInt("level"));
        // Uses the page number at request time; the pull listeners change it before the call, and
        // the callbacks may step it back.
        builder.addParams("PageIndex", "" + mPageIndex);
        builder.addParams("PageSize", "" + C.invariant.PAGESIZE);

        builder.build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                Logger.d(response);
                // Stops the pull spinner before parsing, so it ends even when the body fails to
                // parse.
                mListView.onRefreshComplete();
                try {
                    JSONObject vTmpJson = new JSONObject(response);
                    List<Comment> vCommentTmps = new ArrayList<Comment>();
                    if (vTmpJson != null) {
                        // Without a CommentList array, vCommentTmps stays empty and the page
                        // counts as having no rows.
                        if (vTmpJson.optJSONArray("CommentList") != null) {
                            vCommentTmps = JsonUtils.readJson2List(
                                    vTmpJson.optString("CommentList"), Comment.class);
                            List<Reply> vReplyTmps = new ArrayList<Reply>();
                            if (vTmpJson.optJSONArray("ReplyList") != null) {
                                vReplyTmps = JsonUtils.readJson2List(
                                        vTmpJson.optString("ReplyList"), Reply.class);

                                // 将回复挂到对应的评论上
                                if (vReplyTmps.size() > 0) {
                                    // Each comment takes every reply carrying its id, and those
                                    // replies leave the pool; once the pool is empty the loop
                                    // stops. Example: replies for ids 5, 5 and 7 with comments 5,
                                    // 7 and 9. Comment 5 gets two replies and comment 7 gets one,
                                    // then the loop breaks before 9, so setReplys is never called
                                    // for it.
                                    for (Comment vComment : vCommentTmps) {
                                        if (vReplyTmps.size() > 0) {
                                            List<Reply> vReplyTmps2 = new ArrayList<Reply>();
                                            for (Reply vReply : vReplyTmps) {
                                                if (vReply.getCommentId() == vComment.getCommentId()) {
                                                    vReplyTmps2.add(vReply);
                                                }
                                            }
                                            if (vReplyTmps2.size() > 0) {
                                                vComment.setReplys(vReplyTmps2);
                                                vReplyTmps.removeAll(vReplyTmps2);
                                            }

                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Only the first page toggles between the list and the empty view; later pages
                    // add their rows to the list without changing visibility. An empty later page
                    // steps the index back, so the next pull up asks for that page again.
                    if (mPageIndex == 1) {
                        if (vCommentTmps.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            // Page 1 takes the new list object itself, and later pages append onto
                            // that same object.
                            comments = vCommentTmps;
                            adapter.updatelistData(comments);
                        } else {
                            mListView.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                        }
                    } else if (vCommentTmps.size() > 0) {
                        comments.addAll(vCommentTmps);
                        adapter.updatelistData(comments);
                    } else {
                        mPageIndex--;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Call call, Exception e) {
                Logger.d("error");
                mListView.onRefreshComplete();
                // A failed later page is asked for again on the next pull up.
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply the server answered sets RESULT_OK, so backing out of the reply screen does
        // not reload.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mPageIndex = 1;
            GoodsCommentList();
        }
    }
}
