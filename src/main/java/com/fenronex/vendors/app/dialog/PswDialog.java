/*
 * Single-field input dialog, 80% of the screen wide, whose mode setters switch the field between a
 * masked password of up to six characters and an entry of up to eighteen. Callers set a title and
 * an ok listener, then read the text with getMsg(). Cancel dismisses unless its listener is
 * replaced. The views are built in the constructor, so setters can be called right away.
 */
package com.fenronex.vendors.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenronex.vendors.R;

public class PswDialog extends Dialog {

	private Button cancel;
	private Button ok;
	private TextView psw_tittle;
	private EditText edittxt;

	private Context context;

	public PswDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
		init();
	}

	public PswDialog(Activity context) {
		this(context, R.style.my_dialog);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.psw_dialog, null);
		setContentView(layout);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕80%
		dialogWindow.setAttributes(lp);

		psw_tittle = (TextView) layout.findViewById(R.id.psw_tittle);
		ok = (Button) layout.findViewById(R.id.ok);
		cancel = (Button) layout.findViewById(R.id.cancle);

		edittxt = (EditText) layout.findViewById(R.id.edittxt);

		cancel.setOnClickListener(mOnClickListener);

	}

	public void setPswMode() {
		edittxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// setFilters replaces the whole filter array, so an earlier limit such as the 18 from
		// setIdNumberMode is dropped.
		edittxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
	}

	public void setIdNumberMode() {
		// Only the length limit changes; a mask set earlier by setPswMode stays in place.
		edittxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
	}

	public String getMsg() {
		// The mask affects only display, so this returns the real typed characters.
		return edittxt.getText().toString();
	}

	public void setTittle(String tittle) {
		psw_tittle.setText(tittle);
	}

	public void setCancelOnClickListener(View.OnClickListener pOnClickListener) {
		cancel.setOnClickListener(pOnClickListener);
	}

	public void setOKOnClickListener(View.OnClickListener pOnClickListener) {
		ok.setOnClickListener(pOnClickListener);
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
}
