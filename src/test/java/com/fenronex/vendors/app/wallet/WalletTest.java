/*
 * Robolectric tests of the wallet: balance and menu, withdrawals with fee and password, password
 * setup, change and reset, bank cards, and the record history. Each test logs in and then drives
 * activities through helpers that type, click, follow started intents and settle pending work.
 * Results are read from toasts, views and the stub server's wallets, cashMsgs and bankAccounts
 * tables. StubServer.served is sampled before steps that must be refused on the phone, and an
 * unchanged value shows that no request went out.
 */
package com.fenronex.vendors.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.model.ImgFile;
import com.fenronex.vendors.utils.Md5;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends TestSupport {

    /**
     * Read fresh on each call, so assertions see the server's current balance and password digest.
     */
    static JsonObject wallet() { return StubServer.db.find("wallets", "shopId", 1); }

    /**
     * The live list of withdrawal records; tests take its last entry as the newest.
     */
    static List<JsonObject> records() { return StubServer.db.table("cashMsgs"); }

    /**
     * Builds a new row from the adapter instead of a laid-out child, so rows can be reached
     * without layout; clicks and ticks on that row run the adapter's listeners.
     */
    static View row(ListView lv, int pos) { return lv.getAdapter().getView(pos, null, lv); }

    /** Types into the shown PswDialog and presses OK. */
    static void enterInDialog(String s) {
        // Uses the dialog that opened last, so the caller must have just opened the password
        // dialog; settle lets the request started by OK finish before any assertion.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edittxt)).setText(s);
        d.findViewById(R.id.ok).performClick();
        settle();
    }

    static void chooseFirstCard(WithdrawCashActivity c) {
        // The card field opens the account list, and tapping its first row and going back fills
        // the card on the withdraw screen.
        click(c, R.id.wwc_number_rv);
        WithDrawUserActivity u = follow(c, WithDrawUserActivity.class);
        row(u.list, 0).performClick();
        back(u, c);
    }

    /** Opens the withdrawal screen with the extras WalletActivity gives it, and picks the first card. */
    static WithdrawCashActivity openWithdraw(String balance) {
        android.os.Bundle b = new android.os.Bundle();
        b.putString("money", balance);
        // This fee rate turns 100 into 99.40, as 100 × (1 − 0.006).
        b.putDouble("koudian", 0.006);
        WithdrawCashActivity c = start(WithdrawCashActivity.class, b);
        chooseFirstCard(c);
        return c;
    }

    static void withdraw(WithdrawCashActivity c, String amount, String pwd) {
        type(c, R.id.wwc_money, amount);
        click(c, R.id.wwc_submit);
        enterInDialog(pwd);
    }

    /** Whether the activity started a screen of that class (the started ones are taken off the queue). */
    static boolean started(Activity a, Class<?> cls) {
        boolean found = false;
        // The loop keeps going after a match, so the queue is left empty and later follow calls
        // see only screens started afterwards.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            found |= cls.getName().equals(i.getComponent().getClassName());
        return found;
    }

    /** Drags the list down by a finger, as a pull to refresh. */
    static void pull(View v) {
        pull(v, false);
    }

    /** Drags the list down, or up from its end (load more), by a finger. */
    static void pull(View v, boolean up) {
        // A down drag starts near the top and ends far below, and an up drag runs the other way;
        // settle lets the refresh or load request run.
        drag(v, up ? 415 : 5, up ? -30 : 445);
        settle();
    }

    @Test
    public void balanceAndMenu() {
        login();
        WalletActivity w = start(WalletActivity.class, null);
        // The seeded balance of 1280.5.
        assertEquals("￥:1280.5", text(w, R.id.wallet_money));
        int[] buttons = {R.id.withdraw_user, R.id.withdraw_record, R.id.withdraw_psw};
        Class<?>[] screens = {WithDrawUserActivity.class, WithdrawRecordActivity.class, WithdrawPswActivity.class};
        for (int i = 0; i < 3; i++) {
            // The menu is opened again each round because every choice must close it before the
            // next screen starts.
            click(w, R.id.top_bar_more);
            Dialog menu = ShadowDialog.getLatestDialog();
            menu.findViewById(buttons[i]).performClick();
            assertTrue(!menu.isShowing());
            assertEquals(screens[i].getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withdrawTakesCardAmountAndPasswordAndSendsNetOfFee() {
        login();
        WalletActivity w = start(WalletActivity.class, null);
        click(w, R.id.wallet_withdraw);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();   // the fee notice
        WithdrawCashActivity c = follow(w, WithdrawCashActivity.class);
        int served = StubServer.served.get();
        // Submitting before a card is chosen is refused with a toast.
        click(c, R.id.wwc_submit);
        assertEquals("请选择银行账户！", toast());
        chooseFirstCard(c);
        assertEquals("**** **** **** 2233    (中国工商银行)", text(c, R.id.wwc_number));
        // Sampled after choosing the card, because the card list loads from the server; none of
        // the refused steps below may send a request.
        served = StubServer.served.get();
        // 2000 is more than the 1280.5 balance, so typing alone brings up the shortage toast, and
        // the submit that follows sends nothing.
        type(c, R.id.wwc_money, "2000");
        assertEquals("您的余额不足！", toast());
        click(c, R.id.wwc_submit);
        type(c, R.id.wwc_money, "100");
        // 100 less the 0.006 fee gives 99.40, the sum that reaches the card.
        assertEquals("划账金额99.40元", text(c, R.id.money_hint));
        click(c, R.id.wwc_submit);
        enterInDialog("");
        assertEquals("请输入提现密码！", toast());
        assertEquals(served, StubServer.served.get());

        // With the right password the full 100 leaves the balance (1280.5 − 100 = 1180.5), the
        // record holds the net 99.4 with statue 1, and the waiting screen opens with type 2.
        enterInDialog("112233");
        assertEquals(1180.5, wallet().get("balance").getAsDouble(), 0.001);
        JsonObject rec = records().get(records().size() - 1);
        assertEquals(99.4, rec.get("money").getAsDouble(), 0.001);
        assertEquals(1, rec.get("statue").getAsInt());
        assertEquals(2, follow(c, WaitAuthActivity.class).getIntent().getIntExtra("type", 0));

        // A fresh wallet screen reloads the balance, and the record still at statue 1 blocks a new
        // withdrawal.
        WalletActivity again = start(WalletActivity.class, null);
        assertEquals("￥:1180.5", text(again, R.id.wallet_money));
        click(again, R.id.wallet_withdraw);
        assertEquals("您上次的提现申请正在处理中。。。", toast());
    }

    @Test
    public void wrongPasswordOrEmptyAmountChangesNothing() {
        login();
        // openWithdraw has already picked the first card, so only the amount and the password are
        // tested here.
        WithdrawCashActivity c = openWithdraw("1280.5");
        int served = StubServer.served.get();
        click(c, R.id.wwc_submit);
        assertEquals("输入为空", toast());
        type(c, R.id.wwc_money, ".");   // a point alone is typed on the way to ".5"
        // A lone point gives no hint, and submitting it sends nothing.
        assertEquals("", text(c, R.id.money_hint));
        click(c, R.id.wwc_submit);
        assertEquals(served, StubServer.served.get());
        // The server rejects the wrong password: no waiting screen opens, the screen stays, and
        // the balance and the three seeded records are unchanged.
        withdraw(c, "100", "000000");
        assertEquals("提现密码错误", toast());
        assertFalse(started(c, WaitAuthActivity.class));
        assertFalse(c.isFinishing());
        assertEquals(1280.5, wallet().get("balance").getAsDouble(), 0.001);
        assertEquals(3, records().size());
    }

    /** The stand-in takes the gross amount the net one came from, and the whole balance can go. */
    @Test
    public void feeRoundingTakesNoCentTooManyAndTheWholeBalanceGoes() {
        login();
        // A balance of 20 lets two withdrawals empty it exactly.
        wallet().addProperty("balance", 20.0);
        // Each step is the balance passed in, the amount and the balance expected: 20 − 7.5 =
        // 12.5, then 12.5 − 12.5 = 0.
        for (String[] step : new String[][] {{"20.0", "7.5", "12.5"}, {"12.5", "12.5", "0.0"}}) {
            withdraw(openWithdraw(step[0]), step[1], "112233");
            assertEquals(Double.parseDouble(step[2]), wallet().get("balance").getAsDouble(), 0.001);
            // Marked processed so that the next step is not refused as a pending withdrawal.
            records().get(records().size() - 1).addProperty("statue", 2);   // processed
        }
        // The net of the second step is 12.5 × (1 − 0.006) = 12.425, and it must be stored as
        // 12.43 within 0.001.
        assertEquals(12.43, records().get(records().size() - 1).get("money").getAsDouble(), 0.001);
    }

    /** No password yet: the first withdrawal sets one, and the fee still applies (slip 5). */
    @Test
    public void firstWithdrawalSetsPasswordAndKeepsFee() {
        login();
        // An empty stored password sends the withdraw button to password setup instead of the
        // withdraw screen.
        wallet().addProperty("pwd", "");
        WalletActivity w = start(WalletActivity.class, null);
        click(w, R.id.wallet_withdraw);
        SetOrModifyPswActivity s = follow(w, SetOrModifyPswActivity.class);
        // Setting a first password hides the old-password row.
        assertEquals(View.GONE, s.findViewById(R.id.wwps_oldpsw_lv).getVisibility());
        type(s, R.id.wwps_psw, "1234");
        type(s, R.id.wwps_next_psw, "1235");
        type(s, R.id.wwps_idnumber, "330106198001011234");
        // Mismatched entries and then a short ID number are both refused on the phone, so the
        // served count stays the same.
        int served = StubServer.served.get();
        click(s, R.id.wwps_submit);
        assertEquals("两次密码输入不一致！", toast());
        type(s, R.id.wwps_next_psw, "1234");
        type(s, R.id.wwps_idnumber, "3301061980");
        click(s, R.id.wwps_submit);
        assertEquals("请输入正确的身份证号码", toast());
        assertEquals(served, StubServer.served.get());
        type(s, R.id.wwps_idnumber, "330106198001011234");
        click(s, R.id.wwps_submit);
        // The wallet keeps Md5.digest of the password, not the password itself.
        assertEquals(Md5.digest("1234"), wallet().get("pwd").getAsString());

        // After setup the app goes on to the withdraw screen by itself, and the fee still applies:
        // 100 gives 99.4.
        WithdrawCashActivity c = follow(s, WithdrawCashActivity.class);
        chooseFirstCard(c);
        withdraw(c, "100", "1234");
        assertEquals(99.4, records().get(records().size() - 1).get("money").getAsDouble(), 0.001);
        assertEquals(1180.5, wallet().get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void modifyAndForgotPassword() {
        login();
        WithdrawPswActivity p = start(WithdrawPswActivity.class, null);
        click(p, R.id.wwp_ModifyPsw);
        SetOrModifyPswActivity s = follow(p, SetOrModifyPswActivity.class);
        // A wrong old password leaves the stored digest as it was, shows an error and keeps the
        // screen open for another try.
        type(s, R.id.wwps_oldpsw, "999999");
        type(s, R.id.wwps_psw, "654321");
        type(s, R.id.wwps_next_psw, "654321");
        type(s, R.id.wwps_idnumber, "330106198001011234");
        click(s, R.id.wwps_submit);
        assertEquals(Md5.digest("112233"), wallet().get("pwd").getAsString());
        assertEquals("原提现密码错误", toast());
        assertFalse(s.isFinishing());
        // Only the old field changes; the other fields keep what was typed.
        type(s, R.id.wwps_oldpsw, "112233");
        click(s, R.id.wwps_submit);
        assertEquals(Md5.digest("654321"), wallet().get("pwd").getAsString());

        // Forgot-password first asks for the ID number in a dialog, and a number that does not
        // match opens nothing.
        click(p, R.id.wwp_forgetPsw);
        enterInDialog("330106198001019999");
        assertEquals("身份证号码不正确", toast());
        assertFalse(started(p, ForgetPswActivity.class));
        click(p, R.id.wwp_forgetPsw);
        enterInDialog("330106198001011234");
        ForgetPswActivity f = follow(p, ForgetPswActivity.class);
        // a mistyped phone gets no code, and an empty code does not pass
        type(f, R.id.wfp_phone_no, "138000");
        click(f, R.id.wfp_get_auth_code);
        // The code screen opens even for a malformed phone number, but no code is issued, so an
        // empty submit fails.
        AuthCodeActivity wrong = follow(f, AuthCodeActivity.class);
        assertEquals("手机号码格式不正确", toast());
        click(wrong, R.id.wac_submit);
        assertEquals("验证码错误", toast());
        assertFalse(started(wrong, SetOrModifyPswActivity.class));
        type(f, R.id.wfp_phone_no, "13800000000");
        click(f, R.id.wfp_get_auth_code);
        AuthCodeActivity a = follow(f, AuthCodeActivity.class);
        // The issued code is read from the stub's table, and the wrong attempt uses a six-digit
        // code chosen so that it never equals it.
        String code = StubServer.db.find("authCodes", "phone", "13800000000").get("code").getAsString();
        type(a, R.id.wac_auth_code, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.wac_submit);
        assertEquals("验证码错误", toast());
        type(a, R.id.wac_auth_code, code);
        click(a, R.id.wac_submit);
        SetOrModifyPswActivity r = follow(a, SetOrModifyPswActivity.class);
        // A reset reached through a code skips the ID-number row.
        assertEquals(View.GONE, r.findViewById(R.id.wwps_idnumber_lv).getVisibility());
        type(r, R.id.wwps_psw, "777777");
        type(r, R.id.wwps_next_psw, "777777");
        click(r, R.id.wwps_submit);
        assertEquals(Md5.digest("777777"), wallet().get("pwd").getAsString());
    }

    @Test
    public void addCardWithBankAndPhotoGoesUnderReview() throws Exception {
        login();
        WithDrawUserActivity u = start(WithDrawUserActivity.class, null);
        // Two seeded cards; the second failed review, and tapping it shows the stored reason.
        assertEquals(2, u.list.getAdapter().getCount());
        View failed = row(u.list, 1);
        assertEquals("审核失败", text(failed, R.id.wwuli_statue));
        failed.performClick();
        assertEquals("银行卡照片不清晰", text(follow(u, AuthFailActivity.class), R.id.waf_reason));

        click(u, R.id.wwu_add_user);
        AddWithdrawUserActivity add = follow(u, AddWithdrawUserActivity.class);
        // On an empty form the holder name is checked first.
        click(add, R.id.wawu_submit);
        assertEquals("请输入持卡人姓名！", toast());
        type(add, R.id.wawu_accountName, "王小明");
        type(add, R.id.wawu_account, "6225880012345678");

        click(add, R.id.wawu_bankName);
        BankListActivity b = follow(add, BankListActivity.class);
        ListView banks = (ListView) b.findViewById(R.id.wbl_list);
        // Six banks in all; a search action narrows the list to one.
        assertEquals(6, banks.getAdapter().getCount());
        EditText search = (EditText) b.findViewById(R.id.search_et);
        search.setText("招商");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(1, banks.getAdapter().getCount());
        // OK with nothing ticked is refused; after ticking the row, OK sends the bank name back to
        // the form.
        click(b, R.id.wbl_ok_bank);
        assertEquals("请选择银行！", toast());
        ((CheckBox) row(banks, 0).findViewById(R.id.wbli_chosen_right)).setChecked(true);
        click(b, R.id.wbl_ok_bank);
        back(b, add);
        assertEquals("招商银行", text(add, R.id.wawu_bankNametxt));

        click(add, R.id.wawu_photo);
        BankImgActivity img = follow(add, BankImgActivity.class);
        click(img, R.id.submit);
        assertEquals("请选择银行卡照片", toast());
        click(img, R.id.wbi_choose_photo);
        // select_2 picks from the album, and the album screen is answered directly with an ImgFile
        // list under imgList.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_2).performClick();
        Intent album = shadowOf(img).getNextStartedActivityForResult().intent;
        File jpg = File.createTempFile("card", ".jpg");
        // A real 80×50 JPEG written with the JVM's ImageIO, so the app has an actual image to read
        // and upload.
        ImageIO.write(new BufferedImage(80, 50, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        ImgFile f = new ImgFile();
        f.path = jpg.getPath();
        ArrayList<ImgFile> picked = new ArrayList<>();
        picked.add(f);
        shadowOf(img).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("imgList", picked));
        assertEquals(View.VISIBLE, img.bank_delete.getVisibility());
        click(img, R.id.submit);
        // The upload runs asynchronously, and the screen finishes only when it is done.
        waitUntil(img::isFinishing);
        back(img, add);
        assertEquals("已选", text(add, R.id.wawu_phototxt));

        // A short card number is refused, and no waiting screen opens.
        type(add, R.id.wawu_account, "678");
        click(add, R.id.wawu_submit);
        assertEquals("卡号不正确", toast());
        assertFalse(started(add, WaitAuthActivity.class));
        type(add, R.id.wawu_account, "6225880012345678");
        click(add, R.id.wawu_submit);
        JsonObject card = StubServer.db.find("bankAccounts", "account", "6225880012345678");
        // Stored with statue 2 and the ticked bank's id, 5.
        assertEquals(2, card.get("accoutStatue").getAsInt());
        assertEquals(5, card.get("bankId").getAsInt());
        String url = card.get("imageUrl").getAsString();
        // Takes the URL's last path segment without its final character and looks it up among the
        // stub's stored files, which shows the photo was uploaded.
        assertNotNull(StubServer.db.files.get(url.substring(url.lastIndexOf('/') + 1, url.length() - 1)));
        WaitAuthActivity wait = follow(add, WaitAuthActivity.class);   // slip 1: type 1 reaches it
        assertNotNull(wait.findViewById(R.id.wwa_img).getBackground());

        WithDrawUserActivity full = start(WithDrawUserActivity.class, null);
        // With three cards the add button is hidden.
        assertEquals(3, full.list.getAdapter().getCount());
        assertEquals(View.GONE, full.add_user.getVisibility());
    }

    /** Edit mode deletes the ticked cards; the list, ticks and add button follow (slip 3). */
    @Test
    public void deleteTickedCards() {
        login();
        WithDrawUserActivity u = start(WithDrawUserActivity.class, null);
        click(u, R.id.edit);
        int served = StubServer.served.get();
        // Deleting with nothing ticked is refused without a request.
        click(u, R.id.wwu_delete_user);
        assertEquals("请选择要删除的商品！", toast());
        assertEquals(served, StubServer.served.get());
        ((CheckBox) row(u.list, 0).findViewById(R.id.wwuli_chosen)).setChecked(true);
        ((CheckBox) row(u.list, 1).findViewById(R.id.wwuli_chosen)).setChecked(true);
        JsonObject user = StubServer.db.find("users", "phoneNo", ACCOUNT);
        String token = user.get("token").getAsString();
        user.addProperty("token", "elsewhere");   // logged in on another phone meanwhile
        click(u, R.id.wwu_delete_user);
        // OK sends the delete, which the server refuses for the stale token: an expiry toast, and
        // both cards stay.
        dialog(R.id.ok);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(2, StubServer.db.where("bankAccounts", "shopId", 1).size());
        user.addProperty("token", token);
        // With the token restored, the same ticks delete both cards; the empty list shows the add
        // button again and hides delete.
        click(u, R.id.wwu_delete_user);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertTrue(StubServer.db.where("bankAccounts", "shopId", 1).isEmpty());
        assertEquals(0, u.list.getAdapter().getCount());
        assertEquals(View.VISIBLE, u.add_user.getVisibility());
        assertEquals(View.GONE, u.delete_user.getVisibility());
    }

    @Test
    public void recordsByMonthOpenDetailAndRefresh() {
        login();
        WithdrawRecordActivity r = start(WithdrawRecordActivity.class, null);
        com.handmark.pulltorefresh.library.PullToRefreshListView ptr =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) r.findViewById(R.id.wwr_list);
        ListView months = ptr.getRefreshableView();
        // The pull-to-refresh list adds header rows, so data positions start after them.
        int first = months.getHeaderViewsCount();
        assertEquals("2024年06月", text(row(months, first), R.id.wwrli_record_month));   // newest month first
        assertEquals("2024年05月", text(row(months, first + 1), R.id.wwrli_record_month));
        int june = -1;
        for (int i = months.getHeaderViewsCount(); i < months.getAdapter().getCount() - months.getFooterViewsCount(); i++)
            if (text(row(months, i), R.id.wwrli_record_month).equals("2024年06月")) june = i;
        // Each month row holds its own ListView of that month's records; this month has two.
        ListView children = (ListView) row(months, june).findViewById(R.id.wwrli_record_list);
        assertEquals(2, children.getAdapter().getCount());
        View paid = null;
        // The order within a month is not assumed, so the paid record is found by its amount.
        for (int i = 0; i < 2; i++)
            if (text(row(children, i), R.id.wwrcli_cash_money).equals("￥497.0")) paid = row(children, i);
        assertEquals("提现已到账", text(paid, R.id.wwrcli_cash_state));
        paid.performClick();
        WithdrawRecordDetailActivity d = follow(r, WithdrawRecordDetailActivity.class);
        assertEquals("**** **** **** 2233", text(d, R.id.rd_detail_account));
        assertEquals("六月结算", text(d, R.id.rd_detail_remark));
        // A paid record has no rejection reasons, so that row is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.rd_detail_reasons_rv).getVisibility());

        // pulling reloads and ends refreshing (slip 7)
        JsonObject m = records().get(0).deepCopy();
        // Without its id the copy is stored as a new row, and its later times put it in a month of
        // its own: the refresh must show three groups.
        m.remove("id");
        m.addProperty("createTime", 1720000000000L);
        m.addProperty("dotime", 1720000000000L);
        StubServer.db.insert("cashMsgs", m);
        pull(ptr);
        waitUntil(() -> !ptr.isRefreshing());
        int n = months.getAdapter().getCount() - months.getHeaderViewsCount() - months.getFooterViewsCount();
        assertEquals(3, n);

        // pulling up from the end loads the next page of 10
        for (int i = 1; i <= 8; i++) {
            // Eight older copies, one minute apart.
            JsonObject old = m.deepCopy();
            old.remove("id");
            old.addProperty("createTime", 1709251200000L + i * 60000L);   // March 2024
            old.addProperty("dotime", 1709251200000L + i * 60000L);
            StubServer.db.insert("cashMsgs", old);
        }
        pull(ptr);
        ListView march = (ListView) row(months, first + 3).findViewById(R.id.wwrli_record_list);
        // The first page of ten holds the four newer records and six of these eight, so the oldest
        // group shows six.
        assertEquals(6, march.getAdapter().getCount());
        months.scrollListBy(1000);   // scrolled to the end
        // Pulling up from the end loads the remaining two, giving eight.
        pull(ptr, true);
        waitUntil(() -> !ptr.isRefreshing());
        march = (ListView) row(months, first + 3).findViewById(R.id.wwrli_record_list);
        assertEquals(8, march.getAdapter().getCount());
        assertEquals("2024年03月", text(row(months, first + 3), R.id.wwrli_record_month));
        months.scrollListBy(1000);
        pull(ptr, true);   // no more records: those shown stay
        waitUntil(() -> !ptr.isRefreshing());
        // An empty page leaves the list in place.
        assertEquals(View.VISIBLE, ptr.getVisibility());
    }
}
