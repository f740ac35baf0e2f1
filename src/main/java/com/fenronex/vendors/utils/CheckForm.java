/*
 * Validates text typed into TextViews and gives feedback on failure: the view shakes with a shared
 * animation, a long toast shows the message, and some checks also move focus to that view. One
 * lazily built instance serves all callers, and its animation is loaded from the application
 * context when it is created, so that context must exist before the first getInstance call. The
 * static helpers at the end test plain strings for weak password patterns and blankness.
 */
package com.fenronex.vendors.utils;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;

public class CheckForm {

	public final String regex1 = "\\S+";// 过滤空格
	// 手机号码
	public final String regex2 = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|170|147)\\d{8}$";
	// 二级密码;
	public final String regex3 = "^\\d{6}$";

	private CheckForm() {
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static CheckForm getInstance() {
		if (null == instance) {
			instance = new CheckForm();

		}
		return instance;
	}

	private static CheckForm instance;
	/**
	 * Loaded once per instance and reused for every shake, so all validated views share one
	 * Animation object.
	 */
	private Animation mAnim = AnimationUtils.loadAnimation(MyApplication.application, R.anim.shake);

	public boolean isMobileNo(TextView pView) {

		return true;
	}

	private String getText(TextView pView) {
		return pView.getText().toString().trim();
	}

	public boolean isEmpty(TextView pView) {
		return isEmpty(pView, null);
	}

	/**
	 * Unlike the other checks, this returns true when the check fails: true means the trimmed text
	 * is empty and the user has been warned. A null, empty or literal "null" message falls back to
	 * the default text.
	 */
	public boolean isEmpty(TextView pView, String msg) {
		boolean bool = true;
		if (msg == null || msg.equals("") || msg.equals("null")) {
			msg = "输入为空";
		}
		String text = getText(pView).toString().trim();
		if (text.length() == 0) {
			pView.startAnimation(mAnim);
			Toast.makeText(MyApplication.application, msg, Toast.LENGTH_LONG)
					.show();
			pView.requestFocus();
		} else
			bool = false;
		return bool;
	}

	public boolean isNumber6(TextView pView) {
		// Requires exactly six digits: "123456" passes and "12345a" fails.
		return regex(pView, regex3, "二级密码必需为六位数字");
	}

	/**
	 * Stops at the first view whose trimmed text is shorter than six characters, warns on that
	 * view only and returns false. For example, "abcde" fails and "abcdef" passes.
	 */
	public boolean isGreater6(TextView... pViews) {
		for (TextView pView : pViews) {
			if (getText(pView).length() < 6) {
				pView.startAnimation(mAnim);
				Toast.makeText(MyApplication.application, "不能小于六位",
						Toast.LENGTH_LONG).show();
				pView.requestFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true as soon as one view is empty, so only that first empty view shakes and toasts
	 * and the rest are not checked. Passing no views gives false.
	 */
	public boolean isEmptys(String msg, TextView... pViews) {
		if (msg == null || msg.equals("") || msg.equals("null")) {
			msg = "输入为空";
		}
		boolean bools = false;
		for (TextView vView : pViews) {
			if (isEmpty(vView, msg)) {
				bools = true;
				break;
			}

		}
		return bools;
	}

	public boolean isEmptys(TextView... pViews) {
		boolean bools = false;
		for (TextView vView : pViews) {
			if (isEmpty(vView)) {
				bools = true;
				break;
			}

		}
		return bools;
	}

	public boolean regex(String pStr, String pRegex) {
		return pStr.matches(pRegex);
	}

	/**
	 * A null view passes. Otherwise the trimmed text must match the whole pattern, because
	 * String.matches anchors both ends. This check does not move focus.
	 */
	public boolean regex(TextView pView, String regex, String pMsg) {
		boolean bool = true;
		if (pView != null) {

			if (!regex(getText(pView), regex)) {
				pView.startAnimation(mAnim);
				Toast.makeText(MyApplication.application, pMsg,
						Toast.LENGTH_LONG).show();
				bool = false;
			}
		}
		return bool;
	}

	public boolean among(TextView textView1, TextView textView2) {
		boolean bool = true;
		// Fails only when neither trimmed text is one unbroken run of non-space characters. Since
		// matches needs the whole string, "a b" counts as not filled, just like "".
		if (!regex(getText(textView1), regex1)
				&& !regex(getText(textView2), regex1)) {

			textView1.startAnimation(mAnim);
			textView2.startAnimation(mAnim);
			Toast.makeText(MyApplication.application, "必需输入一个",
					Toast.LENGTH_LONG).show();
			bool = false;
		}
		return bool;
	}

	public boolean equality(TextView textView1, TextView textView2) {
		boolean bool = true;
		String view1 = getText(textView1);
		String view2 = getText(textView2);

		// Compares the trimmed texts case-sensitively, so " abc" equals "abc" but "Abc" does not.
		if (!view1.equals(view2)) {

			textView1.startAnimation(mAnim);
			textView2.startAnimation(mAnim);
			Toast.makeText(MyApplication.application, "必需输入一致",
					Toast.LENGTH_LONG).show();
			bool = false;
		}
		return bool;
	}

	public boolean simplePassword(TextView pTextView) {
		String text = pTextView.getText().toString().trim();

		// True means weak: every character is the same, as in "1111", or the digits step by one
		// upward, as in "1234", or downward, as in "4321". "1357" is not weak.
		return equalStr(text) || isOrderNumeric(text)
				|| isOrderNumeric_(text);
	}
	public boolean simplePasswords(TextView... pTextViews) {
		for (TextView vTextView : pTextViews) {
			// Returns false at the first weak password, the reverse sense of simplePassword, and
			// warns on that view only. Returns true when none are weak.
			if (simplePassword(vTextView)) {
				 vTextView.startAnimation(mAnim);
				Toast.makeText(MyApplication.application, "输入密码太简单",
						Toast.LENGTH_LONG).show();
			return false;
			}
		}
		return true;
	}
	/**
	 * 判断该数字或字符串是否相同
	 */
	public static boolean equalStr(String numOrStr) {
		boolean flag = true;// 默认为相同
		// Needs at least one character, because charAt(0) throws on an empty string. A single
		// character counts as all-same.
		char first = numOrStr.charAt(0);// 取第一个数字
		for (int i = 0; i < numOrStr.length(); i++) {
			if (first != numOrStr.charAt(i)) {
				flag = false;// 有不同数字，返回false
				break;
			}
		}
		return flag;
	}

	/**
	 * 判断该数字是否连续递增
	 */
	public static boolean isOrderNumeric(String numOrStr) {
		boolean flag = true;// 默认为是顺序数
		boolean isNumeric = true;
		for (int i = 0; i < numOrStr.length(); i++) {
			if (!Character.isDigit(numOrStr.charAt(i))) {
				isNumeric = false;
				break;
			}
		}
		// Each digit must be exactly one more than the digit before it, with no wrap-around, so
		// "890" fails because 0 is not 10. A single digit passes. Any non-digit already made the
		// result false above.
		if (isNumeric) {
			for (int i = 0; i < numOrStr.length(); i++) {
				if (i > 0) {
					int num = Integer.parseInt(numOrStr.charAt(i) + "");
					int num_ = Integer.parseInt(numOrStr.charAt(i - 1) + "") + 1;
					if (num != num_) {
						flag = false;
						break;
					}
				}
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * 判断该数字是否倒序递减
	 */
	public static boolean isOrderNumeric_(String numOrStr) {
		boolean flag = true;// 默认为是顺序数
		boolean isNumeric = true;
		for (int i = 0; i < numOrStr.length(); i++) {
			if (!Character.isDigit(numOrStr.charAt(i))) {
				isNumeric = false;
				break;
			}
		}
		if (isNumeric) {
			for (int i = 0; i < numOrStr.length(); i++) {
				if (i > 0) {
					int num = Integer.parseInt(numOrStr.charAt(i) + "");
					// Mirror of isOrderNumeric: each digit must be one less than the previous
					// digit, so "987" passes and "910" fails.
					int num_ = Integer.parseInt(numOrStr.charAt(i - 1) + "") - 1;
					if (num != num_) {
						flag = false;
						break;
					}
				}
			}
		} else {
			flag = false;
		}
		return flag;
	}
    public static  boolean isEmpty(String tempStr){
		// Blank means null or only whitespace after trimming, so "  " is empty while "null" is
		// not.
		if(tempStr == null ||tempStr.toString().trim().length()==0){
			return true;
		}
		return false;
	}
	
}
