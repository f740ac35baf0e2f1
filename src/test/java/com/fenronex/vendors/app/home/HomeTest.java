/*
 * Robolectric tests for the shop owner's home screen, run against the stub server after login().
 * They check the shop name, the closed tag and today's figures loaded from the stub data. They
 * also check that edits to the shop record show up in the next HomeActivity started, and that each
 * menu button starts its own screen. The certification button must do nothing before the shop has
 * loaded and afterwards open the auth screen, which shows the shop's two auth flags as images.
 */
package com.fenronex.vendors.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.home.comment.CommentManageActivity;
import com.fenronex.vendors.app.home.commodity.ClassSelectionActivity;
import com.fenronex.vendors.app.home.delivery.DeliveryManageActivity;
import com.fenronex.vendors.app.home.dryclean.DrycleanManageActivity;
import com.fenronex.vendors.app.home.feedback.FeedbackActivity;
import com.fenronex.vendors.app.home.freight.FreightManageActivity;
import com.fenronex.vendors.app.home.income.IncomeDetailActivity;
import com.fenronex.vendors.app.home.market.MarketManageActivity;
import com.fenronex.vendors.app.home.preview.StorePreviewActivity;
import com.fenronex.vendors.app.home.send.SendManageActivity;
import com.fenronex.vendors.app.home.shopinfo.ShopInfoActivity;
import com.fenronex.vendors.app.home.snapup.SnapupManageActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {
    /**
     * Shop record 1 from the stub database, fetched before each test so a test can change its
     * properties before starting HomeActivity.
     */
    JsonObject shop;

    @Before
    public void logIn() {
        login();
        shop = StubServer.db.byId("shops", 1);
    }

    @Test
    public void showsShopAndTodaysFigures() {
        HomeActivity home = start(HomeActivity.class, null);
        assertEquals("绿叶便利店", text(home, R.id.home_shopname));
        // The tag stays hidden while the seeded shop counts as open.
        assertEquals(View.GONE, home.findViewById(R.id.home_is_business_tag).getVisibility());
        // today's record in stubs/data/infra.json: 74.00 cash + 648.00 online, 81 visitors, 12 buyers, 15 orders
        assertEquals("722.0", text(home, R.id.home_income));
        assertEquals("81", text(home, R.id.home_total_visitor));
        assertEquals("12", text(home, R.id.home_total_buyer));
        assertEquals("15", text(home, R.id.home_total_order));
    }

    @Test
    public void closedTagFromRemarksOrShopHours() {
        // Open and close both at 00:00 is expected to show the closed tag with its default text.
        shop.addProperty("shopHours", "00:00-00:00");
        HomeActivity home = start(HomeActivity.class, null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_is_business_tag).getVisibility());
        assertEquals("打烊中", text(home, R.id.home_is_business_tag));
        // Once remarks are set they replace the default tag text; the next HomeActivity also shows
        // the new name and the not-business background.
        shop.addProperty("remarks", "店主外出，明日营业");
        shop.addProperty("name", "绿叶超市");
        home = start(HomeActivity.class, null);
        assertEquals("店主外出，明日营业", text(home, R.id.home_is_business_tag));
        assertEquals("绿叶超市", text(home, R.id.home_shopname));
        assertEquals(R.drawable.ic_not_business,
                shadowOf(home.findViewById(R.id.home_is_business).getBackground()).getCreatedFromResId());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        HomeActivity home = start(HomeActivity.class, null);
        // ids and screens are parallel arrays: the button at index i must start the activity at
        // index i, so both must grow together and in the same order.
        int[] ids = {R.id.home_menu_commodity, R.id.home_menu_dryclean, R.id.home_menu_preview,
                R.id.home_menu_shopinfo, R.id.home_menu_buyspree, R.id.home_menu_feature, R.id.home_menu_comment,
                R.id.home_menu_shopper, R.id.home_menu_money, R.id.home_menu_send, R.id.home_menu_feedback,
                R.id.home_todayIncome};
        Class<?>[] screens = {ClassSelectionActivity.class, DrycleanManageActivity.class, StorePreviewActivity.class,
                ShopInfoActivity.class, SnapupManageActivity.class, MarketManageActivity.class,
                CommentManageActivity.class, SendManageActivity.class, FreightManageActivity.class,
                DeliveryManageActivity.class, FeedbackActivity.class, IncomeDetailActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void certificationShowsTheShopsStatus() {
        // The build, the click and the null check all run inside the block, so any other code that
        // locks StubServer.db waits until they are done; no screen may open at that point.
        synchronized (StubServer.db) {                             // tapped before the shop has loaded
            HomeActivity early = Robolectric.buildActivity(HomeActivity.class).setup().get();
            shadowOf(early).clearNextStartedActivities();
            early.findViewById(R.id.home_menu_certification).performClick();
            assertNull(shadowOf(early).getNextStartedActivity());
        }
        // Lets pending work finish before a second HomeActivity is started for the loaded case.
        settle();
        HomeActivity home = start(HomeActivity.class, null);
        click(home, R.id.home_menu_certification);
        AuthManageActivity auth = follow(home, AuthManageActivity.class);
        assertEquals("认证管理", text(auth, R.id.top_bar_title));
        // seeded shop: isAuth 1, isRealNameAuth 0
        assertEquals(R.drawable.shop_auth_y, drawable(auth, R.id.ham_shop_auth_img));
        assertEquals(R.drawable.name_auth_n, drawable(auth, R.id.ham_name_auth_img));
    }

    /**
     * Returns the drawable resource id that the ImageView on the auth screen was created from,
     * read through Robolectric's drawable shadow.
     */
    static int drawable(AuthManageActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
