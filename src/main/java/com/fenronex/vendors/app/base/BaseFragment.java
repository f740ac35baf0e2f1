/*
 * Base fragment that stores its host activity in onAttach and caches its inflated view, so the
 * view is reused when it is recreated.
 */
package com.fenronex.vendors.app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class BaseFragment extends Fragment {
	/** Activity */
	protected Activity activity;

	/** 当前View */
	protected View mView;
	
	/**
	 * 初始化视图
	 */
	protected View initView(LayoutInflater inflater, int layoautId, ViewGroup container){
		// When the fragment's view is rebuilt, a cached view still sits in its old container. It
		// is detached first, because Android refuses to add a view that already has a parent.
		// setupView runs only on the first inflation.
		if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(layoautId, container, false);
            setupView(mView);
        }
        return mView;
	}
	
	/**
	 * 初始化控件
	 * @param view
	 */
	protected void setupView(View view){}

	/**
	 * 在Fragment中使用Activity的气泡显示
	 * @param msg 消息
	 */
	public void toast(String msg) {
		// Uses the activity stored in onAttach, so it works only after the fragment is attached.
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	
	/**
	 * Fragment跳转
	 * @param classObj
	 * @param params
	 * @param requestCode
	 */
	public void overlay(Class<?> classObj,Bundle params,int requestCode){
		Intent intent= new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.setClass(activity, classObj);
		intent.putExtras(params);
		startActivityForResult(intent, requestCode);
	}
}
