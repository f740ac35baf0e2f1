/*
 * Drives the buyer-facing store preview through Robolectric against the StubServer data. It logs
 * in, opens the preview from Home's menu twice, and checks the notice, the single visible section,
 * one snap-up row per recommended sale good, the three grids and the load-more toast. It then
 * edits a notice row in the stub database, pulls the preview's scroll view down, and checks that
 * the new title loads and the refresh ends. ShopPreviewActivity's scroll view is pulled the same
 * way, with settle() after each drag before anything is read.
 */
package com.fenronex.vendors.app.home.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.home.HomeActivity;
import com.fenronex.vendors.app.home.market.MarketSupport;
import com.fenronex.vendors.app.model.Convenience;
import com.handmark.pulltorefresh.library.PullToRefreshObservableScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store as a buyer sees it: notice, visible sections, recommended sale goods, first goods. */
@RunWith(RobolectricTestRunner.class)
public class StorePreviewTest extends MarketSupport {

    @Test
    public void previewShowsNoticeVisibleSectionsAndGoods() {
        login();
        HomeActivity home = start(HomeActivity.class, null);
        for (int visit = 0; visit < 2; visit++) {                  // a second visit fills its own screen
            click(home, R.id.home_menu_preview);
            StorePreviewActivity p = follow(home, StorePreviewActivity.class);
            assertEquals("春节期间正常营业", text(p, R.id.storepreview_notification_tv_message));
            assertEquals(View.VISIBLE, vis(p, R.id.storepreview_seminar_layout));
            LinearLayout sections = (LinearLayout) p.findViewById(R.id.storepreview_seminar_section_layout);
            assertEquals(1, sections.getChildCount());             // the hidden type-5 section is left out
            assertEquals("夏日水果节", text(sections.getChildAt(0), R.id.seminar_txt1_1_1));
            assertEquals("大米满百减十", text(sections.getChildAt(0), R.id.seminar_txt1_2_2));
            // The expected snap-up count is read from the stub database rather than fixed, so it
            // follows however many saleGoods rows have isRecommend 1. For example, with two such
            // rows the container must hold exactly two children.
            long recommended = StubServer.db.where("saleGoods", "isRecommend", 1).size();
            LinearLayout snapup = (LinearLayout) p.findViewById(R.id.storepreview_snapup_layout_container);
            assertEquals(recommended, snapup.getChildCount());
            // Only the first row is checked, and only for the currency prefix, so the format after
            // the sign is left free.
            assertTrue(text(snapup.getChildAt(0), R.id.storepreview_snapup_item_tv_price).startsWith("￥"));
            assertEquals(3, adapter(p, R.id.storepreview_gv_convenience).getCount());
            assertEquals("快递代收", ((Convenience) adapter(p, R.id.storepreview_gv_convenience).getItem(0)).name);
            assertEquals(3, adapter(p, R.id.storepreview_gv_fastdelivery).getCount());
            assertTrue(adapter(p, R.id.storepreview_gv_commodity).getCount() > 0);
            // Load more is checked only by its toast; the goods grid count is not read again after
            // the click.
            click(p, R.id.storepreview_commodity_btn_loadmore);
            assertEquals("加载更多商品", toast());
        }

        StorePreviewActivity p = start(StorePreviewActivity.class, null);
        // The notice row is changed after this activity has loaded, so the old title stays on
        // screen until the pull below fetches again.
        StubServer.db.find("notices", "title", "春节期间正常营业").addProperty("title", "国庆期间正常营业");
        PullToRefreshObservableScrollView sv = (PullToRefreshObservableScrollView) p.findViewById(R.id.storepreview_scrollview);
        drag(sv, 5, 445);                                         // pull down and let go: it reloads
        settle();
        assertEquals("国庆期间正常营业", text(p, R.id.storepreview_notification_tv_message));
        // The pull must have finished after settle; a refresh left spinning fails here even when
        // the new text already shows.
        assertFalse(sv.isRefreshing());
        assertEquals(View.VISIBLE, vis(p, R.id.storepreview_rlayout_title));

        ShopPreviewActivity s = start(ShopPreviewActivity.class, null);   // its sibling ends a pull too
        sv = (PullToRefreshObservableScrollView) s.findViewById(R.id.hsp_pull_to_refresh_scrollview);
        drag(sv, 5, 445);
        settle();
        assertFalse(sv.isRefreshing());
    }
}
