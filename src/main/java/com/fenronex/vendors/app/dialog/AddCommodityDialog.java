/*
 * Bottom-anchored chooser dialog that inflates its layout, widens it to the screen, shows itself
 * at once when built from a live Activity, and routes its buttons through one onClick. The two
 * option buttons forward to the listeners stored by the setters, passing 1 for the system option
 * and 2 for the handle option, and every button, cancel included, then dismisses. Because show()
 * runs inside the constructor, the caller sets listeners on a dialog that is already visible, and
 * they are in place before any tap reaches onClick.
 */
package com.fenronex.vendors.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.fenronex.vendors.R;

public class AddCommodityDialog extends Dialog implements View.OnClickListener {

    private OnClickListener mOnSystemClickListener;
    private OnClickListener mOnHandleClickListener;

    public AddCommodityDialog(Context context) {
        super(context, R.style.custom_dialog_2);

        init(context);
    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_add_commodity, null);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Anchoring to the bottom-left with zero offsets, together with a minimum width equal to
        // the display width, makes the sheet span the bottom edge of the screen.
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        lp.x = 0;// 设置x坐标
        lp.y = 0;// 设置y坐标
        int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();//显示宽度
        v.setMinimumWidth(screenWidth);

        onWindowAttributesChanged(lp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setCanceledOnTouchOutside(false); // 外部点击取消

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(v);

        // Showing only for an Activity that is not finishing means a plain Context, or an Activity
        // on its way out, never gets a window added for it.
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            if (!a.isFinishing()) {
                show();
            }
        }
        v.findViewById(R.id.get_from_system).setOnClickListener(this);
        v.findViewById(R.id.get_from_handle).setOnClickListener(this);
        v.findViewById(R.id.cancle).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_from_system:
                if (null != mOnSystemClickListener){
                    mOnSystemClickListener.onClick(this,1);
                }
                break;
            case R.id.get_from_handle:
                if (null != mOnHandleClickListener){
                    mOnHandleClickListener.onClick(this,2);
                }
                break;
            default:
                break;
        }
        // Runs for every id, so the cancel button needs no case of its own and a missing listener
        // still closes the dialog.
        dismiss();
    }

    public void setOnSystemClickListener(OnClickListener onSystemClickListener){
        this.mOnSystemClickListener = onSystemClickListener;
    }

    public void setOnHandleClickListener(OnClickListener onHandleClickListener){
        this.mOnHandleClickListener = onHandleClickListener;
    }
}
