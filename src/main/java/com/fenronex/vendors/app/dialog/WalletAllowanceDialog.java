/*
 * Non-cancelable three-button menu that forwards each button to its own caller listener and does
 * not dismiss itself. The user button passes 1, while the record and password buttons both pass 2,
 * so listeners tell the buttons apart by which one fires, not by the argument. The listeners are
 * stored after the theme constructor builds the views, which works because they are read only on
 * click.
 */
package com.fenronex.vendors.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fenronex.vendors.R;

public class WalletAllowanceDialog extends Dialog {

	private Button withdraw_user;
	private OnClickListener withdraw_userListener;
	private Button withdraw_record;
	private OnClickListener withdraw_recordListener;
	private Button withdraw_psw;
	private OnClickListener withdraw_pswListener;


    /**
     * Mapping: userListener goes to withdraw_user, recordListener to withdraw_record,
     * pswListener to withdraw_psw.
     */
    public WalletAllowanceDialog(Context context, OnClickListener userListener, OnClickListener recordListener, OnClickListener pswListener){
        this(context, R.style.custom_dialog_2);
        withdraw_userListener = userListener;
        withdraw_recordListener = recordListener;
        withdraw_pswListener = pswListener;
    }

    public WalletAllowanceDialog(Context context, int theme) {
        super(context, theme);
        // With back presses and outside taps blocked, a listener calling dismiss() is the only way
        // to close the menu.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initDialog(context);
    }

    private void initDialog(Context context){
        setContentView(R.layout.wallet_allowance_window);
        withdraw_user = (Button) findViewById(R.id.withdraw_user);
        withdraw_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs a listener supplied through the four-argument constructor; the theme
                // constructor alone leaves all three unset.
                withdraw_userListener.onClick(WalletAllowanceDialog.this, 1);
            }
        });
        withdraw_record = (Button) findViewById(R.id.withdraw_record);
        withdraw_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				withdraw_recordListener.onClick(WalletAllowanceDialog.this, 2);
			}
		});
		withdraw_psw = (Button)findViewById(R.id.withdraw_psw);
		withdraw_psw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				withdraw_pswListener.onClick(WalletAllowanceDialog.this,2);
			}
		});
    }

}
