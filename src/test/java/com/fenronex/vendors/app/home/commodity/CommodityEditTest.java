/*
 * Robolectric tests for adding and editing goods against the stub server, with helpers that write
 * real JPEG files, build album results and drive the category picker and the editor's submit. The
 * tests follow the catalogue chain from the category list through system goods to the editor.
 * Others cover hand entry with camera and album images, the order of the editor's checks, editing
 * an existing row, cropping a thumbnail, detail images with descriptions, failed submits and the
 * add dialog on a themed context. The list helpers come from CommodityManageTest, and results
 * between screens are passed on with back() or receiveResult().
 */
package com.fenronex.vendors.app.home.commodity;

import static android.app.Activity.RESULT_OK;
import static com.fenronex.stub.StubServer.db;
import static com.fenronex.vendors.app.home.commodity.CommodityManageTest.goods;
import static com.fenronex.vendors.app.home.commodity.CommodityManageTest.list;
import static com.fenronex.vendors.app.home.commodity.CommodityManageTest.names;
import static com.fenronex.vendors.app.home.commodity.CommodityManageTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.dialog.AddCommodityDialog;
import com.fenronex.vendors.app.dialog.SelectImgDialog;
import com.fenronex.vendors.app.img.AlbumActivity;
import com.fenronex.vendors.app.model.ImgFile;
import com.fenronex.vendors.widget.cropper.MyCropper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Issue 7: add from the catalogue, add or edit by hand with images, crop, album, detail images. */
@RunWith(RobolectricTestRunner.class)
public class CommodityEditTest extends TestSupport {

    @Before
    public void logIn() {
        login();
    }

    /** The device's media provider, which Intent asks to scan the camera's file:// output (targetSdk < 30). */
    public static class MediaProvider extends ContentProvider {
        /**
         * Every method answers with an empty Bundle, null or 0; registering this class under
         * MediaStore.AUTHORITY only gives the camera step a provider to reach.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static String jpeg(File f) throws IOException {
        // A 40 by 30 red bitmap, compressed as JPEG at quality 90, gives a small file that decodes
        // as a real image; its absolute path is returned for album results and asserts.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    static String jpeg(String name) throws IOException {
        // Puts the file in the application's cache directory under the given name.
        return jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
    }

    /** The result AlbumActivity returns: "imgList" with the ticked images. */
    static Intent album(String... paths) {
        ArrayList<ImgFile> l = new ArrayList<>();
        // Each path becomes an ImgFile with null as its second argument, kept in the order given.
        for (String p : paths) l.add(new ImgFile(p, null));
        return new Intent().putExtra("imgList", l);
    }


    static void pickCategory(CommodityEditActivity e, int second) {
        // Opens the category list from the editor, taps the second-level row at index second,
        // confirms with edit and returns the result to the editor with back().
        click(e, R.id.commodity_rlayout_category);
        CategoryListActivity c = follow(e, CategoryListActivity.class);
        tap(list(c, R.id.secondCategory), second);
        click(c, R.id.edit);
        back(c, e);
    }

    static CommodityEditActivity edit(int goodsId) {
        Bundle b = new Bundle();
        b.putInt("GoodsId", goodsId);
        // Source 1 is passed along with GoodsId for every edit started here.
        b.putInt("Source", 1);
        return start(CommodityEditActivity.class, b);
    }

    static void submit(CommodityEditActivity e) {
        click(e, R.id.edit);
        // The editor finishes only after the submit succeeds; settle() then lets the remaining
        // queued work run.
        waitUntil(e::isFinishing);
        settle();
    }

    static JsonObject spec(JsonObject g, int i) {
        return g.getAsJsonArray("spelist").get(i).getAsJsonObject();
    }

    @Test
    public void addFromCatalogue_listReloadsWhenTheChainCloses() {
        CommodityManageActivity m = CommodityManageTest.manage();
        m.onAddCommodityClick(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.get_from_system).performClick();
        // The request code is read with peek before follow() takes the intent, because the result
        // at the end of the chain must be delivered under it.
        int request = shadowOf(m).peekNextStartedActivityForResult().requestCode;
        CategoryListActivity cats = follow(m, CategoryListActivity.class);
        tap(list(cats, R.id.secondCategory), 0);
        CategoryEditActivity pick = follow(cats, CategoryEditActivity.class);
        assertEquals("菠菜 黄瓜 胡萝卜", names(list(pick, R.id.commodity_gv)));
        CommodityManageTest.row(list(pick, R.id.commodity_gv), 0).performClick();
        click(pick, R.id.submit_btn);
        CategoryEditNextActivity next = follow(pick, CategoryEditNextActivity.class);
        assertEquals("菠菜", names(list(next, R.id.gridview)));
        CommodityManageTest.row(list(next, R.id.gridview), 0).performClick();
        CommodityEditActivity e = follow(next, CommodityEditActivity.class);
        assertEquals("菠菜", text(e, R.id.commodity_et_name));
        pickCategory(e, 0);
        assertEquals("新鲜蔬菜", text(e, R.id.commodity_tv_category_name));
        submit(e);
        // The seeded goods table holds 9 rows, so the new goods gets id 10; categoryId 11 comes
        // from the second-level row at index 0.
        JsonObject g = goods(10);
        assertEquals("菠菜", g.get("name").getAsString());
        assertEquals(1001, g.get("systemId").getAsInt());
        assertEquals(11, g.get("categoryId").getAsInt());
        assertTrue(g.get("imgurl").getAsString().endsWith("sys_1001.jpg"));
        assertTrue(g.get("goodsImgStr").getAsString().contains("产地直供"));

        // Backing out of each screen in turn closes the chain that the manage screen started.
        next.onBackPressed();
        back(next, pick);
        back(pick, cats);
        // by request code: the type-4 list above was the same screen, so its intent now maps to request 5
        shadowOf(m).callOnActivityResult(request, shadowOf(cats).getResultCode(), null);
        settle();
        // The reloaded list now starts with the added goods, and the tabs stay at 2.
        assertEquals("菠菜 土豆 西红柿 本地小白菜", names(list(m, R.id.commodity_gv)));
        assertEquals(2, ((RadioGroup) m.findViewById(R.id.classify_list)).getChildCount());
        Bundle b = new Bundle();
        b.putInt("classifyId", 11);
        // The catalogue for classify 11 no longer offers the system goods just added: 3 names
        // before, 2 now.
        assertEquals("黄瓜 胡萝卜", names(list(start(CategoryEditActivity.class, b), R.id.commodity_gv)));
    }

    @Test
    public void addByHand_cameraAndAlbum_checksInTheCodesOrder() throws IOException {
        CommodityManageActivity m = CommodityManageTest.manage();
        m.onAddCommodityClick(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.get_from_handle).performClick();
        CommodityEditActivity e = follow(m, CommodityEditActivity.class);
        // Row count before any submit; every refused submit below must leave it unchanged.
        int before = db.table("goods").size();
        // The checks run in a fixed order: images, name, a specification present, its fields
        // filled, distinct specification names, then category; each step below satisfies one check
        // and meets the next.
        click(e, R.id.edit);
        assertEquals("商品图片不能为空", toast());

        // Registers the MediaProvider stub before the camera option is chosen.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        click(e, R.id.commodity_btn_add_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_1).performClick();
        IntentForResult cam = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        // The camera writes to SelectImgDialog.mCurrentPhotoPath, so the test puts a JPEG there
        // before reporting success.
        String photo = jpeg(new File(SelectImgDialog.mCurrentPhotoPath));
        shadowOf(e).receiveResult(cam.intent, RESULT_OK, null);
        click(e, R.id.commodity_btn_add_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_2).performClick();
        IntentForResult alb = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), alb.intent.getComponent().getClassName());
        // The album opens with a limit of 6 and with the camera photo already ticked in IMAGES.
        assertEquals(6, alb.intent.getIntExtra("CHOISE_MAX_COUNT", 0));
        assertEquals(photo, ((List<ImgFile>) alb.intent.getSerializableExtra("IMAGES")).get(0).path);
        // The album result holds the photo plus five new images, and the grid shows 6, not 7, so
        // the ticked photo is not added twice.
        shadowOf(e).receiveResult(alb.intent, RESULT_OK, album(photo, jpeg("a1.jpg"), jpeg("a2.jpg"), jpeg("a3.jpg"), jpeg("a4.jpg"), jpeg("a5.jpg")));
        assertEquals(6, adapter(list(e, R.id.commodity_gv_icon)).getCount());
        // At the limit the album option only shows a toast; the last started intent stays the same
        // object.
        Intent last = shadowOf(e).peekNextStartedActivity();
        click(e, R.id.commodity_btn_add_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_2).performClick();
        assertEquals("最多只能选6张图片", toast());
        assertSame(last, shadowOf(e).peekNextStartedActivity());

        click(e, R.id.edit);
        assertEquals("商品名称不能为空", toast());
        ((EditText) e.findViewById(R.id.commodity_et_name)).setText("手工馒头");
        click(e, R.id.edit);
        assertEquals("请填写商品型号", toast());
        click(e, R.id.commodity_btn_add_specification);
        click(e, R.id.edit);
        assertEquals("输入为空", toast());
        LinearLayout specs = e.findViewById(R.id.commodity_layout_specification_container);
        // Values follow fill()'s order: name, price, original price, stock, code.
        fill(specs.getChildAt(0), "4个装", "6", "8", "12", "MT01");
        click(e, R.id.commodity_btn_add_specification);
        // The same name on both rows triggers the duplicate check; this row's stock of 5 is later
        // added to the first row's 12.
        fill(specs.getChildAt(1), "4个装", "10", "12", "5", "");
        click(e, R.id.edit);
        assertEquals("请输入不同的型号名称！", toast());
        ((EditText) specs.getChildAt(1).findViewById(R.id.name)).setText("8个装");
        click(e, R.id.edit);
        assertEquals("请选择分类", toast());
        assertEquals(before, db.table("goods").size());

        ((android.widget.CheckBox) e.findViewById(R.id.commodity_cb_purchased)).setChecked(true);
        pickCategory(e, 1);
        submit(e);
        JsonObject g = goods(10);
        assertEquals("手工馒头", g.get("name").getAsString());
        assertEquals(12, g.get("categoryId").getAsInt());
        assertEquals(3, g.get("goodsType").getAsInt());
        // Six image URLs and six uploaded files, one for each thumbnail.
        assertEquals(6, g.get("imgurl").getAsString().split(",").length);
        assertEquals(6, db.files.size());
        assertEquals("8个装", spec(g, 1).get("specification").getAsString());
        // Stock is the sum over the specifications: 12 + 5 = 17.
        assertEquals(17, g.get("goodsCount").getAsInt());
    }

    static void fill(View row, String... values) {
        // values must come in the same order as ids and hold at least five entries.
        int[] ids = {R.id.name, R.id.price, R.id.original_price, R.id.goodsCount, R.id.goodsCode};
        for (int i = 0; i < ids.length; i++) ((EditText) row.findViewById(ids[i])).setText(values[i]);
    }

    @Test
    public void editGoodsFromItsRow() {
        CommodityManageActivity m = CommodityManageTest.manage();
        // Row 2 of the first tab is goods 1, which has two specifications.
        CommodityManageTest.row(list(m, R.id.commodity_gv), 2).performClick();
        CommodityEditActivity e = follow(m, CommodityEditActivity.class);
        assertEquals("本地小白菜", text(e, R.id.commodity_et_name));
        assertEquals("新鲜蔬菜", text(e, R.id.commodity_tv_category_name));
        LinearLayout specs = e.findViewById(R.id.commodity_layout_specification_container);
        assertEquals(2, specs.getChildCount());
        ((EditText) e.findViewById(R.id.commodity_et_name)).setText("有机小白菜");
        ((EditText) specs.getChildAt(0).findViewById(R.id.price)).setText("3.8");
        submit(e);
        JsonObject g = goods(1);
        assertEquals("有机小白菜", g.get("name").getAsString());
        // The first specification keeps its id 101, so the edit updates it in place; the table
        // still has 9 rows, so no goods was added.
        assertEquals(101, spec(g, 0).get("id").getAsInt());
        assertEquals(3.8, spec(g, 0).get("price").getAsDouble(), 0);
        assertEquals(11, g.get("categoryId").getAsInt());
        assertEquals(9, db.table("goods").size());
    }

    @Test
    public void cropReplacesTheThumbnailAndIsUploaded() throws IOException {
        CommodityEditActivity e = edit(1);
        // Tapping a thumbnail opens MyCropper with type 2 and the image's current URL.
        CommodityManageTest.row(list(e, R.id.commodity_gv_icon), 0).findViewById(R.id.img).performClick();
        Intent crop = shadowOf(e).getNextStartedActivity();
        assertEquals(MyCropper.class.getName(), crop.getComponent().getClassName());
        assertEquals(2, crop.getIntExtra("type", 0));
        assertTrue(crop.getStringExtra("imgurl").endsWith("goods_1.jpg"));
        String cut = jpeg("cut.jpg");
        // The crop result gives the new file and the position to replace; the thumbnail at 0 then
        // points at the new file.
        shadowOf(e).receiveResult(crop, RESULT_OK, new Intent().putExtra("path", cut).putExtra("position", 0));
        assertEquals(cut, ((ImgFile) adapter(list(e, R.id.commodity_gv_icon)).getItem(0)).path);
        submit(e);
        // Only the cropped image is uploaded, and the goods' image URLs then include its /files/
        // path.
        assertEquals(1, db.files.size());
        assertTrue(goods(1).get("imgurl").getAsString().contains("/files/" + db.files.keySet().iterator().next()));
    }

    @Test
    public void detailImagesWithDescriptionsGoWithTheGoods() throws IOException {
        CommodityEditActivity e = edit(4);
        // Goods 4 starts with one detail image that carries a description.
        click(e, R.id.commodity_tv_add_desc_icon);
        CommodityDetailImageActivity d = follow(e, CommodityDetailImageActivity.class);
        LinearLayout items = d.findViewById(R.id.container);
        assertEquals("果园直采", text(items.getChildAt(0), R.id.tvDesc));
        for (String name : new String[] {"d1.jpg", "d2.jpg"}) {
            click(d, R.id.photo_btn);
            ShadowDialog.getLatestDialog().findViewById(R.id.select_2).performClick();
            // Each album pick adds one detail item, so one plus two gives 3.
            shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), RESULT_OK, album(jpeg(name)));
        }
        assertEquals(3, items.getChildCount());
        items.getChildAt(2).findViewById(R.id.iv_delete).performClick(); // free text goes to the last one shown
        // The text typed in the popup window lands on the item now last, at index 1.
        click(d, R.id.edit_text);
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.comment_et)).setText("切面");
        input.findViewById(R.id.send_btn).performClick();
        assertEquals("切面", ((TextView) items.getChildAt(1).findViewById(R.id.tvDesc)).getText().toString());
        click(d, R.id.edit);
        waitUntil(d::isFinishing);
        // The detail screen returns all items as one img_text string, which must hold the old
        // description, the new one and the uploaded file's path.
        String imgText = shadowOf(d).getResultIntent().getStringExtra("img_text");
        assertTrue(imgText.contains("果园直采") && imgText.contains("切面") && imgText.contains("goods_4_d1.jpg"));
        assertTrue(imgText.contains("/files/" + db.files.keySet().iterator().next()));
        back(d, e);
        submit(e);
        // Submitting the editor stores img_text unchanged as goodsImgStr.
        assertEquals(imgText, goods(4).get("goodsImgStr").getAsString());
    }

    @Test
    public void failedSubmitSaysSoAndStaysOpen_imageRemovedThenIsNotSent() throws IOException {
        CommodityEditActivity e = edit(1);
        // Adds two images through request code 1, in the shape of an album result.
        shadowOf(e).callOnActivityResult(1, RESULT_OK, album(jpeg("a1.jpg"), jpeg("a2.jpg")));
        // Offline, the submit shows a retry toast and the editor stays open with its images.
        offline(() -> {
            click(e, R.id.edit);
            waitUntil(() -> "提交失败，请重试".equals(toast()));
        });
        assertFalse(e.isFinishing());
        // A thumbnail removed before the next submit stays out of the saved image list.
        CommodityManageTest.row(list(e, R.id.commodity_gv_icon), 0).findViewById(R.id.delet).performClick();
        submit(e);
        assertEquals(1, goods(1).get("imgurl").getAsString().split(",").length);

        CommodityEditActivity gone = edit(2);
        // The goods is deleted on the server after the editor has loaded it, so the submit is
        // refused with a not-found toast and the editor does not finish.
        db.delete("goods", 2);
        click(gone, R.id.edit);
        waitUntil(() -> "商品不存在".equals(toast()));
        settle();
        assertFalse(gone.isFinishing());
    }

    @Test
    public void addDialogOnAThemedContext() {
        // A one-element array lets the lambda record the click, since a captured local must be
        // effectively final.
        boolean[] byHand = {false};
        // The dialog is built on a ContextThemeWrapper around the manage screen instead of on the
        // activity itself, and the handle button must still reach the listener.
        AddCommodityDialog d = new AddCommodityDialog(new ContextThemeWrapper(CommodityManageTest.manage(), R.style.custom_dialog_2));
        d.setOnHandleClickListener((dialog, which) -> byHand[0] = true);
        d.show();
        d.findViewById(R.id.get_from_handle).performClick();
        assertTrue(byHand[0]);
    }
}
