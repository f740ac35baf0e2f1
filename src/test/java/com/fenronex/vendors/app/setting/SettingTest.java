/*
 * Robolectric tests of the settings screen and the screens it opens: text pages, market rating,
 * dialing, cache clearing, logout, feedback and invites. Each test starts logged in on a fresh
 * SettingActivity, clicks views, follows the intents that were started, and checks toasts, shadow
 * state and the stub server's tables that the app's requests change.
 */
package com.fenronex.vendors.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.login.LoginActivity;
import com.fenronex.vendors.utils.PictureUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends TestSupport {
    SettingActivity s;

    /**
     * Runs before every test, so each test starts from a logged-in session and a newly created
     * settings screen held in s.
     */
    @Before
    public void open() {
        login();
        s = start(SettingActivity.class, null);
    }

    Intent next() {
        // Takes the oldest recorded intent off Robolectric's queue, or null when none is left, so
        // each check uses up what it reads.
        return shadowOf(s).getNextStartedActivity();
    }

    static String page(WebView w) {
        // Pages reach the WebView through loadDataWithBaseURL, perhaps after an asynchronous load,
        // so this polls until one has arrived.
        waitUntil(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void versionTextsMarketAndCall() {
        assertEquals("1.0", text(s, R.id.version));
        int[] ids = {R.id.protocol, R.id.privacy, R.id.intro};
        String[] titles = {"用户协议", "隐私策略", "产品简介"};
        // Ids and titles pair by index: each item must open a TextActivity whose page contains the
        // title and whose title bar shows it.
        for (int i = 0; i < 3; i++) {
            click(s, ids[i]);
            TextActivity t = follow(s, TextActivity.class);
            assertTrue(page((WebView) t.findViewById(R.id.content)).contains(titles[i]));
            assertEquals(titles[i], text(t, R.id.top_bar_title));
        }
        click(s, R.id.grade);
        assertEquals("market://details?id=com.fenronex.vendors", next().getDataString());
        // With activity checking on, Robolectric refuses intents that no installed activity
        // handles, so the same click now fails and the screen shows its no-market toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(s, R.id.grade);
        assertEquals("未安装应用市场软件", toast());
        // Turned off again so that the dial intent below is recorded rather than refused.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(s, R.id.call);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + s.getString(R.string.phone), dial.getDataString());
    }

    @Test
    public void clearCacheDeletesAlbumAndCacheFiles() throws Exception {
        // One file in the album folder and one in the image cache, so clearing must reach both
        // places.
        File pic = new File(PictureUtil.getAlbumDir(), "kmi_1.jpg"), cached = new File(C.dirOrFile.cache, "images/1");
        // createNewFile fails if the parent folder is missing.
        cached.getParentFile().mkdirs();
        assertTrue(pic.createNewFile() && cached.createNewFile());
        click(s, R.id.clear);
        // Clearing asks first; only OK in that dialog deletes the files, shows the toast and
        // closes the dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ok).performClick();
        assertEquals("清除成功", toast());
        assertFalse(pic.exists() || cached.exists());
        assertFalse(d.isShowing());
    }

    @Test
    public void logOutForgetsTheSavedLogin() {
        // Logout must clear both the in-memory login and the saved one, empty the token, open the
        // login screen and finish settings.
        click(s, R.id.login_out);
        assertFalse(BaseAuth.isLogin());
        assertFalse(BaseAuth.getFileUserInfo().isLogin());
        assertEquals("", MyApplication.token);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void feedbackIsSentOrRefusedWhenEmpty() {
        click(s, R.id.btn_suqqest);
        FeedBackActivity f = follow(s, FeedBackActivity.class);
        // The table's live list is held, so rows stored later by the feedback request show up in
        // it.
        List<JsonObject> kept = StubServer.db.table("platformFeedbacks");
        EditText content = (EditText) f.findViewById(R.id.content);
        // Whitespace alone counts as empty: the field gets an animation at once, the toast follows
        // settle, and nothing is stored.
        content.setText("  ");
        f.findViewById(R.id.submit).performClick();
        assertNotNull(content.getAnimation());
        settle();
        assertEquals("输入为空", toast());
        assertTrue(kept.isEmpty());
        content.setText("希望能导出账单");
        click(f, R.id.submit);
        assertEquals("感谢您的反馈，我们会尽快处理您的反馈意见", toast());
        assertTrue(f.isFinishing());
        assertEquals("希望能导出账单", kept.get(0).get("content").getAsString());
    }

    @Test
    public void inviteShowsAndSharesTheShopsLink() {
        click(s, R.id.btn_friend);
        InviteActivity inv = follow(s, InviteActivity.class);
        // The link is built from shop 1's stored invite code, so both the page and the shared text
        // must carry that exact code.
        String code = StubServer.db.byId("shops", 1).get("inviteCode").getAsString();
        String url = "http://www.vendor-app.example:8090/invite?code=" + code;
        assertTrue(page((WebView) inv.findViewById(R.id.webview)).contains(url));
        click(inv, R.id.invite_btn);
        // Sharing starts a chooser, and the text to share sits in the intent that the chooser
        // wraps.
        Intent share = shadowOf(inv).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
        // the link is kept: a second visit shows the same one
        InviteActivity again = start(InviteActivity.class, null);
        assertTrue(page((WebView) again.findViewById(R.id.webview)).contains(url));
    }
}
