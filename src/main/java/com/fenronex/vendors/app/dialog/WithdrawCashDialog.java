/*
 * A two-button confirmation dialog that cannot be dismissed by back or outside taps. Each button
 * passes its click to a listener supplied by the caller, along with the dialog itself and a fixed
 * which value. The title constructors first chain to the theme constructor, which inflates the
 * layout and wires the buttons before the title and listeners are stored. So the title only
 * reaches its view later, in onWindowFocusChanged.
 */
package com.fenronex.vendors.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenronex.vendors.R;

public class WithdrawCashDialog extends Dialog{

	private TextView mtvTitle;
	private Button mbtnCancle;
	private Button mbtnSubmit;
	
	private String mTitle;
	private String mMessage;
	private DialogInterface.OnClickListener mCancleListener;
	private DialogInterface.OnClickListener mSubmitListener;
		
	public WithdrawCashDialog(Context context, String title, String message ,DialogInterface.OnClickListener cancleListener, DialogInterface.OnClickListener submitListener) {
		this(context, R.style.custom_dialog_2);
		this.mTitle = title;
		this.mMessage = message;
		this.mCancleListener = cancleListener;
		this.mSubmitListener = submitListener;

	}
	
	public WithdrawCashDialog(Context context, String title, DialogInterface.OnClickListener cancleListener, DialogInterface.OnClickListener submitListener) {
		this(context, R.style.custom_dialog_2);
		this.mTitle = title;
		this.mCancleListener = cancleListener;
		this.mSubmitListener = submitListener;
	}
	
	/**
	 * The title and listener fields stay null when this constructor is called directly.
	 */
	public WithdrawCashDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(false);//不让点击消失
		setCanceledOnTouchOutside(false);
		initDialog(context);
	}

	private void initDialog(Context context){
		setContentView(R.layout.withdraw_cash_dialog);
		mtvTitle = (TextView) findViewById(R.id.title);
		mbtnCancle = (Button) findViewById(R.id.cancle);
		mbtnCancle.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Passes 1 as which, and the submit button passes 2, so one listener shared by
				// both buttons can tell them apart.
				mCancleListener.onClick(WithdrawCashDialog.this, 1);
			}		
		});
		
		mbtnSubmit = (Button) findViewById(R.id.submit);	
		mbtnSubmit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mSubmitListener.onClick(WithdrawCashDialog.this, 2);
			}
		});
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Applied here rather than in initDialog, because initDialog runs inside this(context,
		// theme) before mTitle is assigned. It is set again on every focus change.
		mtvTitle.setText(mTitle);	
	}
}
