/*
 * Non-cancelable two-button dialog that reports cancel as 1 and submit as 2 to caller listeners
 * and never dismisses itself, leaving that to the listeners. Title and message are applied when
 * the window's focus changes. The four-argument constructor stores them only after the theme
 * constructor has already built the views.
 */
package com.fenronex.vendors.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenronex.vendors.R;

public class CustomPayDialog extends Dialog{
    private TextView mtvTitle;
    private TextView mtvMessage;
    private Button mbtnCancle;
    private Button mbtnSubmit;
    private String mTitle;
    private String mMessage;
    private OnClickListener mCancleListener;
    private OnClickListener mSubmitListener;

    public CustomPayDialog(Context context, String title, String message, OnClickListener cancleListener, OnClickListener submitListener){
        this(context, R.style.custom_dialog_2);
        mTitle = title;
        mMessage = message;
        mCancleListener = cancleListener;
        mSubmitListener = submitListener;
    }

    public CustomPayDialog(Context context, int theme) {
        super(context, theme);
        // Back presses and outside taps are both blocked, so a listener's dismiss() is the only
        // way to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initDialog(context);
    }

    private void initDialog(Context context){
        setContentView(R.layout.custom_dialog_pay);
        mtvTitle = (TextView) findViewById(R.id.title);
        mtvMessage = (TextView) findViewById(R.id.message);
        mbtnCancle = (Button) findViewById(R.id.cancle);
        mbtnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs the listeners passed to the four-argument constructor; the theme
                // constructor alone leaves both unset.
                mCancleListener.onClick(CustomPayDialog.this, 1);
            }
        });
        mbtnSubmit = (Button) findViewById(R.id.submit);
        mbtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubmitListener.onClick(CustomPayDialog.this, 2);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on each focus change and re-applies the same stored strings every time.
        mtvTitle.setText(mTitle);
        mtvMessage.setText(mMessage);
    }

}
