/*
 * Robolectric tests for the comment management screens against the stub server. The first test
 * checks the per-level counts on the radio tabs and the rows for an anonymous and an answered
 * comment. It also switches levels and loads a second page of good comments by pull-up. The second
 * test drives CommentReplyActivity: a submit without a chosen template is refused and sends no
 * request, and templates are saved, edited and deleted on the device. A failed edit leaves the
 * list alone, and a submitted reply is stored on the server and shown back on the management list.
 */
package com.fenronex.vendors.app.home.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.home.comment.adapter.CommentReplyAdapter;
import com.fenronex.vendors.app.model.Comment;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentTest extends TestSupport {

    @Test
    public void countsAndCommentsByLevel() {
        login();
        CommentManageActivity m = start(CommentManageActivity.class, null);
        // Each tab label carries that level's count from the seeded data; the first tab is the one
        // shown on start, which is why the list holds 2 rows.
        assertEquals("好评\n( 2 )", text(m, R.id.hcm_radio_1));
        assertEquals("中评\n( 1 )", text(m, R.id.hcm_radio_2));
        assertEquals("差评\n( 1 )", text(m, R.id.hcm_radio_3));
        assertEquals(2, adapter(m, R.id.hcmf_list).getCount());
        View anonymous = item(m, R.id.hcmf_list, 0);
        assertEquals("匿名用户", text(anonymous, R.id.hcmfli_nickname));
        // This row has no reply yet, so its reply button is shown; on the answered row below, the
        // button is hidden and the reply is the first child of hcmfli_comment_ll.
        assertEquals(View.VISIBLE, anonymous.findViewById(R.id.hcmfli_reply).getVisibility());
        View replied = item(m, R.id.hcmf_list, 1);
        assertEquals("规格：5斤装", text(replied, R.id.hcmfli_choose_type));
        // The image grid holds one cell per image of that comment.
        assertEquals(2, ((android.widget.GridView) replied.findViewById(R.id.hcmfli_imgs)).getAdapter().getCount());
        View reply = ((LinearLayout) replied.findViewById(R.id.hcmfli_comment_ll)).getChildAt(0);
        assertEquals("掌柜回复：谢谢支持，欢迎再来！", text(reply, R.id.hcli_content));
        assertEquals(View.GONE, replied.findViewById(R.id.hcmfli_reply).getVisibility());

        // Tapping a tab reloads the list for that level; going back to the first tab gives its 2
        // rows again.
        click(m, R.id.hcm_radio_3);
        assertEquals(1, adapter(m, R.id.hcmf_list).getCount());
        assertEquals("等了两个小时才送到", text(item(m, R.id.hcmf_list, 0), R.id.hcmfli_content));
        click(m, R.id.hcm_radio_1);
        assertEquals(2, adapter(m, R.id.hcmf_list).getCount());

        for (int i = 0; i < 10; i++) {                           // twelve good comments: two pages
            // deepCopy leaves the seeded comment 2 untouched; each copy gets a new commentId, 10
            // to 19, and a time one millisecond after the last.
            JsonObject c = StubServer.db.find("goodsComments", "commentId", 2).deepCopy();
            c.addProperty("commentId", 10 + i);
            c.addProperty("time", 1730000000000L + i);
            StubServer.db.insert("goodsComments", c);
        }
        m = start(CommentManageActivity.class, null);
        PullToRefreshListView ptr = (PullToRefreshListView) m.findViewById(R.id.hcmf_list);
        // 2 seeded plus 10 copies make 12, of which the first page shows 10.
        assertEquals(10, adapter(ptr).getCount());
        // Forty scrolls of 200 pixels reach the end of the list, where a pull-up starts the next
        // page load.
        for (int i = 0; i < 40; i++) ptr.getRefreshableView().scrollListBy(200);   // to the end
        settle();
        // Dragging from 5 pixels above the bottom to 5 pixels from the top is the pull-up;
        // settle() lets page 2 arrive with the last 2 rows.
        drag(ptr, ptr.getHeight() - 5, 5);                        // pull up at the end: page 2 follows
        settle();
        assertEquals(12, adapter(ptr).getCount());
        assertEquals("送货很快，苹果很新鲜", ((Comment) adapter(ptr).getItem(11)).getContent());
    }

    @Test
    public void replyWithSavedTemplate() {
        login();
        CommentManageActivity m = start(CommentManageActivity.class, null);
        click(m, R.id.hcm_radio_3);
        item(m, R.id.hcmf_list, 0).findViewById(R.id.hcmfli_reply).performClick();
        CommentReplyActivity r = follow(m, CommentReplyActivity.class);
        // The reply list starts with one row, the input row at position 0; saved templates follow
        // it.
        waitUntil(() -> adapter(r, R.id.hcr_list).getCount() == 1);
        CommentReplyAdapter ad = (CommentReplyAdapter) adapter(r, R.id.hcr_list);
        // The served counter is read before the refused submit so the test can prove that no
        // request went out.
        int served = StubServer.served.get();
        click(r, R.id.hcr_submit);
        assertEquals("请选择回复模板", toast());
        assertEquals(served, StubServer.served.get());

        for (String t : new String[] {"抱歉让您久等了", "感谢您的评价"}) {
            // Each save goes through a fresh view of the input row at position 0.
            View editor = ad.getView(0, null, null);
            ((EditText) editor.findViewById(R.id.hcrli_edit)).setText(t);
            editor.findViewById(R.id.hcrli_save).performClick();
            assertEquals("保存成功", toast());
        }
        // The input row plus two templates; the later save comes first, at position 1.
        assertEquals(3, ad.getCount());
        View first = ad.getView(1, null, null);
        assertEquals("感谢您的评价", text(first, R.id.hcrli_content));
        // The editor button toggles: the first click makes the content editable, the second saves
        // it.
        first.findViewById(R.id.hcrli_editor).performClick();
        ((EditText) first.findViewById(R.id.hcrli_content)).setText("感谢您的评价，欢迎再来");
        first.findViewById(R.id.hcrli_editor).performClick();
        assertEquals("编辑成功", toast());
        assertEquals("感谢您的评价，欢迎再来", ((com.fenronex.vendors.app.model.CommentTemplate) ad.getItem(1)).getContent());

        // a failed edit leaves the list as it was (slip 2)
        String dir = C.dirOrFile.sysfile;
        first = ad.getView(1, null, null);
        first.findViewById(R.id.hcrli_editor).performClick();
        // With sysfile pointing at a directory that does not exist, the save fails; the old value
        // is restored before asserting, so a failed assertion cannot leave it changed for other
        // tests.
        C.dirOrFile.sysfile = "/nonexistent/dir";
        first.findViewById(R.id.hcrli_editor).performClick();
        C.dirOrFile.sysfile = dir;
        assertEquals("编辑失败", toast());
        assertEquals(3, ad.getCount());

        // Deleting position 1 removes the edited template and leaves the one saved first.
        ad.getView(1, null, null).findViewById(R.id.hcrli_delete).performClick();
        assertEquals("删除成功", toast());
        Bundle b = new Bundle();
        b.putInt("id", 4);
        // A new CommentReplyActivity still lists the input row plus the remaining template, so
        // templates outlive the screen.
        CommentReplyActivity again = start(CommentReplyActivity.class, b);
        waitUntil(() -> adapter(again, R.id.hcr_list).getCount() == 2);   // kept on the device

        // Choosing the remaining template by its title and submitting stores a reply for comment 4
        // with that content and finishes the reply screen.
        ad.getView(1, null, null).findViewById(R.id.hcrli_title).performClick();
        click(r, R.id.hcr_submit);
        JsonObject saved = StubServer.db.find("commentReplies", "commentId", 4);
        assertEquals("抱歉让您久等了", saved.get("byContent").getAsString());
        assertTrue(r.isFinishing());
        // Robolectric does not hand a finished activity's result back by itself, so the reply
        // screen's result code is passed to the management screen by hand, with the reply screen's
        // intent as the request.
        shadowOf(m).receiveResult(r.getIntent(), shadowOf(r).getResultCode(), null);
        settle();
        // After the reload the row shows the reply text and hides its reply button.
        View row = item(m, R.id.hcmf_list, 0);
        assertEquals("掌柜回复：抱歉让您久等了", text(((LinearLayout) row.findViewById(R.id.hcmfli_comment_ll)).getChildAt(0), R.id.hcli_content));
        assertEquals(View.GONE, row.findViewById(R.id.hcmfli_reply).getVisibility());
    }
}
