/*
 * Exercises the feedback inbox and its conversation screen against the stub server's feedbacks
 * table. The inbox is a pull-to-refresh ListView with header views, so the helpers unwrap it
 * before counting rows. Deleting needs edit mode and at least one ticked row, and a deleted or
 * reloaded row leaves no tick behind. Delete-all clears the table. Opening a row passes a userId
 * to the chat screen, which stores replies with a parentId and starts a call intent from its top
 * bar.
 */
package com.fenronex.vendors.app.home.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.home.feedback.adapter.FeedbackAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends TestSupport {

    /**
     * PullToRefreshListView wraps the list, and getRefreshableView returns the real ListView that
     * holds the header views.
     */
    static ListView list(FeedbackActivity f) {
        return ((PullToRefreshListView) f.findViewById(R.id.list)).getRefreshableView();
    }

    /**
     * Because the ListView has headers, its adapter is a HeaderViewListAdapter; unwrapping it
     * gives the FeedbackAdapter, whose positions start at the first message.
     */
    static FeedbackAdapter adapter(FeedbackActivity f) {
        return (FeedbackAdapter) ((HeaderViewListAdapter) list(f).getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listAndDeleteTickedOrAll() {
        login();
        FeedbackActivity f = start(FeedbackActivity.class, null);
        FeedbackAdapter ad = adapter(f);
        assertEquals(3, ad.getCount());
        View newest = ad.getView(0, null, null);
        assertEquals("小林", text(newest, R.id.name));
        // An unread row shows its marker, while a read row uses INVISIBLE rather than GONE and so
        // keeps the marker's space.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.isread).getVisibility());
        assertEquals(View.INVISIBLE, ad.getView(1, null, null).findViewById(R.id.isread).getVisibility());

        click(f, R.id.edit);
        assertEquals(View.VISIBLE, f.findViewById(R.id.delete_layout).getVisibility());
        click(f, R.id.delete);
        assertEquals("请选译需要删除的信息", toast());
        ad.getView(2, null, null).findViewById(R.id.chosen).performClick();
        click(f, R.id.delete);
        assertEquals(null, StubServer.db.byId("feedbacks", 3));
        assertEquals(2, ad.getCount());
        // the gone one is not sent again (slip 10)
        int served = StubServer.served.get();
        click(f, R.id.delete);
        assertEquals("请选译需要删除的信息", toast());
        assertEquals(served, StubServer.served.get());
        ad.getView(0, null, null).findViewById(R.id.chosen).performClick();
        f.onPullDownToRefresh(null);                              // a reload drops the tick
        settle();
        click(f, R.id.delete);
        assertEquals("请选译需要删除的信息", toast());
        // Both remaining top-level messages (parentId 0) survive, because the reload cleared the
        // tick before the delete.
        assertEquals(2, StubServer.db.where("feedbacks", "parentId", 0).size());

        click(f, R.id.deleteAll);
        assertTrue(StubServer.db.table("feedbacks").isEmpty());
        assertEquals(0, ad.getCount());
        click(f, R.id.deleteAll);
        assertEquals("没有可删除的信息", toast());
    }

    @Test
    public void conversationReplyAndCall() {
        login();
        FeedbackActivity f = start(FeedbackActivity.class, null);
        ListView lv = list(f);
        // The click position counts header views, so adding getHeaderViewsCount selects adapter
        // row 1.
        lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
        FeedbackImActivity im = follow(f, FeedbackImActivity.class);
        assertEquals("22", im.getIntent().getStringExtra("userId"));
        ListView conv = (ListView) im.findViewById(R.id.list);
        assertEquals(3, conv.getAdapter().getCount());
        assertEquals("好的，下周就上架", text(conv.getAdapter().getView(1, null, conv), R.id.feedback_im_tv_content));

        int served = StubServer.served.get();
        click(im, R.id.feedback_im_btn_submit);
        assertEquals("请输入您的回复信息", toast());
        // An empty reply is refused before any request goes out, so the served count does not
        // move.
        assertEquals(served, StubServer.served.get());
        ((EditText) im.findViewById(R.id.feedback_im_et_edit)).setText("已经到货了");
        click(im, R.id.feedback_im_btn_submit);
        assertEquals("发送成功", toast());
        assertEquals(4, conv.getAdapter().getCount());
        assertEquals("已经到货了", text(conv.getAdapter().getView(3, null, conv), R.id.feedback_im_tv_content));
        // The reply row is stored with parentId 2 rather than 0, so it belongs to a conversation
        // and not to the top-level list counted earlier.
        assertEquals(2, StubServer.db.find("feedbacks", "content", "已经到货了").get("parentId").getAsInt());

        click(im, R.id.topbar_call);
        // Robolectric records started intents instead of running them, so the call is checked
        // through the intent's action and tel: data.
        Intent call = shadowOf(im).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900002222", call.getDataString());
    }
}
