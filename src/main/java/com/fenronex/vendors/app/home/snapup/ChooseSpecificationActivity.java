/*
 * Lets the user pick one specification of a commodity received in the commodity extra. getSpe
 * parses its specification string into Specification objects, and initview then hands them to the
 * adapter. On submit, the chosen entry's count and prices are copied onto the commodity. The
 * commodity is then broadcast under intent.fscommodity and the screen closes.
 */
package com.fenronex.vendors.app.home.snapup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseActivity;
import com.fenronex.vendors.app.home.snapup.adapter.SpecificationAdapter;
import com.fenronex.vendors.app.model.Commodity;
import com.fenronex.vendors.app.model.Specification;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseSpecificationActivity extends BaseActivity {
    private ListView list;
    private Button edit, submit;
    private SpecificationAdapter adapter;
    private Commodity commodity;
    private List<Specification> spes;
    private int checkposition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_snapup_choose_specification);
        // The extra must be present; only its specification string decides which entries are
        // listed.
        commodity = (Commodity) getIntent().getSerializableExtra("commodity");
        if (!StringUtils.isEmpty(commodity.specification))
            getSpe(commodity.specification);
        setTitle("选择型号");
        initview();
    }

    private void initview() {
        edit = (Button) findViewById(R.id.edit);
        submit = (Button) findViewById(R.id.submit);
        list = (ListView) findViewById(R.id.list);
        edit.setVisibility(View.GONE);
        submit.setVisibility(View.VISIBLE);
        adapter = new SpecificationAdapter(mActivity);
        adapter.updateListData(spes, commodity.name);
        list.setAdapter(adapter);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A position of -1 from the adapter means nothing has been picked.
                checkposition = adapter.getPosition();
                if (checkposition != -1) {
                    // c is the same object as commodity, so the chosen values are written
                    // onto the received commodity itself.
                    Commodity c = commodity;
                    // spelist is set to a new list that holds only the one chosen entry.
                    List<Specification> spess = new ArrayList<Specification>();
                    spess.add(spes.get(checkposition));
                    c.spelist = spess;
                    c.goodsCount = spes.get(checkposition).goodsCount;
                    c.price = spes.get(checkposition).price;
                    c.originalPrice = spes.get(checkposition).originalPrice;
                    Intent intent = new Intent();
                    intent.setAction("intent.fscommodity");
                    intent.putExtra("commodity", c);
                    // ChooseCommodityActivity's receiver for this action closes that screen too,
                    // so both screens close after a pick.
                    sendBroadcast(intent);
                    UIHelper.finish(mActivity);
                } else {
                    toast("请选择型号！");
                    return;
                }

            }
        });
    }

    // Entries are separated by "," and their fields by ":"
    private void getSpe(String spe) {
        spes = new ArrayList<Specification>();
        Specification sp;
        String[] vSpecifications = spe.split(",");
        if (vSpecifications.length > 0) {
            String[] vStrings;
            for (int i = 0; i < vSpecifications.length; i++) {
                // For example, "A:1.5:2.0:3:4" gives "A", 1.5, 2.0, 3 and 4, passed in that order
                // to the constructor; an entry with fewer than five fields or a non-numeric value
                // throws, and that aborts onCreate.
                vStrings = vSpecifications[i].split(":");
                sp = new Specification(vStrings[0], Double.parseDouble(vStrings[1]),
                        Double.parseDouble(vStrings[2]), Integer.parseInt(vStrings[3]), Integer.parseInt(vStrings[4]));
                spes.add(sp);
            }
        }
    }


}
