/*
 * Base for list adapters backed by a List<T>. Subclasses supply only the two-argument getView,
 * while count, item and id come from mDataList. mDataList stays null until changeList or addList
 * sets it, and getCount and getItem treat a null list as empty. Each list change calls
 * notifyDataSetChanged so the bound view redraws.
 */
package com.fenronex.vendors.app.base;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类
 */
public abstract class BaseObjectAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mDataList;

	public BaseObjectAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/** Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged. */
	public void changeList(List<T> list) {
		mDataList = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the held list, creating an ArrayList first when none is held. A null argument
	 * adds nothing but still triggers a refresh. When the list came from changeList, it is the
	 * caller's own list that grows.
	 */
	public void addList(List<T> list) {
		if (mDataList == null) {
			mDataList = new ArrayList<T>();
		}
		if (list != null) {
			mDataList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView);
	}

	protected abstract View getView(int position, View convertView);
}
