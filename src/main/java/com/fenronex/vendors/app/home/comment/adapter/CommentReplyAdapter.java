/*
 * Shows saved reply templates, with an input row at position 0 for adding new ones, and lets each
 * template row be deleted, edited in place or selected. Every add, delete or edit first changes
 * the shared datas list, then saves the whole list through saveTemplate, and undoes the change if
 * saving fails. Index 0 of datas belongs to the input row, so templates start at index 1. Tapping
 * a title marks that row and stores its content, which callers read through GetText.
 */
package com.fenronex.vendors.app.home.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.app.model.CommentTemplate;
import com.fenronex.vendors.common.UIHelper;
import com.fenronex.vendors.utils.CheckForm;
import com.fenronex.vendors.utils.FileUtil;
import com.fenronex.vendors.utils.StringUtils;

import java.util.List;

public class CommentReplyAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<CommentTemplate> datas;
    /**
     * The row view whose title was last tapped; its holder tag is used to clear that highlight
     * when another title is chosen.
     */
    private View selectView;
    /**
     * The editor button now in edit mode, or null when none is. While it is set, editor buttons on
     * other rows do nothing.
     */
    private View tmpView;
    /**
     * Content of the selected template: null before any selection, and set to "" whenever a
     * selection is replaced.
     */
    private String text;
	
	public CommentReplyAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void updatelistData(List<CommentTemplate> data) {
		this.datas = data;
		notifyDataSetChanged();
	}
	
	public String GetText() {
		return text;
	}
	
	@Override
	public int getCount() {
		return datas == null?0:datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_comment_reply_list_item, null);
			holder.editorView = convertView.findViewById(R.id.hcrli_editorView);
			holder.itemView = convertView.findViewById(R.id.hcrli_itemView);
			holder.edit = (EditText)convertView.findViewById(R.id.hcrli_edit);
			holder.save = (Button)convertView.findViewById(R.id.hcrli_save);
			holder.delete = (Button)convertView.findViewById(R.id.hcrli_delete);
			holder.editor = (Button)convertView.findViewById(R.id.hcrli_editor);
			holder.content = (EditText)convertView.findViewById(R.id.hcrli_content);
			holder.title = (TextView)convertView.findViewById(R.id.hcrli_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final ViewHolder holder1 = holder;
		final View curView = convertView;
		holder.content.setTag(String.valueOf(position));
		// Each bind resets the content field to read-only and restores the button label, because a
		// recycled row may have been left in edit mode.
		holder.content.setFocusableInTouchMode(false);
		holder.editor.setText("编辑");
		if(position == 0){
			holder.editorView.setVisibility(View.VISIBLE);
			holder.itemView.setVisibility(View.GONE);
			holder.save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!CheckForm.getInstance().isEmpty(holder1.edit)){
						// The new template goes in at index 1, just below the input row, so the
						// newest is listed first; the current time becomes its time.
						datas.add(1, new CommentTemplate(System.currentTimeMillis(), holder1.edit.getText().toString()));
						boolean tag = saveTemplate(datas);
						if(tag){
							UIHelper.toastMessage(context, "保存成功");
							notifyDataSetChanged();
						}else{
							UIHelper.toastMessage(context, "保存失败");
							// Removing the inserted entry keeps the list in memory matching what
							// was last saved.
							datas.remove(1);
						}
					}
					
				}
			});
		} else {
			holder.editorView.setVisibility(View.GONE);
			holder.itemView.setVisibility(View.VISIBLE);
			holder.content.setText(datas.get(position).getContent());
			holder.title.setText("模板"+StringUtils.transNumber(position));
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommentTemplate temp = datas.get(position);
					// Removed by object; if saving fails, it is put back at the same position.
					datas.remove(temp);
					boolean tag = saveTemplate(datas);
					if(tag){
						UIHelper.toastMessage(context, "删除成功");
						notifyDataSetChanged();
					}else{
						UIHelper.toastMessage(context, "删除失败");
						datas.add(position, temp);
					}
				}
			});
			
			holder.editor.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A second tap on the same button saves. The item is replaced by a copy that
					// keeps its original time but carries the edited text.
					if(tmpView != null && tmpView == v){
						final CommentTemplate item = datas.get(position);
						datas.remove(position);
						datas.add(position, new CommentTemplate(item.getTime(), holder1.content.getText().toString()));
						boolean tag = saveTemplate(datas);
						if(tag){
							UIHelper.toastMessage(context, "编辑成功");
							notifyDataSetChanged();
							holder1.content.setClickable(true);
							holder1.editor.setText("编辑");
							tmpView = null;
						}else{
							UIHelper.toastMessage(context, "编辑失败");
							// Restores the earlier item. tmpView stays set, so the next tap on
							// this button tries the save again.
							datas.set(position, item);
							holder1.content.setFocusableInTouchMode(false);
							holder1.editor.setText("保存");
						}
					}else if(tmpView == null){
						holder1.content.setFocusableInTouchMode(true);
						holder1.editor.setText("保存");
						tmpView = v;
					}
				}
			});
			
			holder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Before the new row is marked, the earlier selection loses its highlight and
					// text is cleared.
					if (selectView != null){
						ViewHolder holder = (ViewHolder)selectView.getTag();
						holder.title.setSelected(false);
						text = "";
					}
					selectView = curView;
					if (selectView != null){
						ViewHolder holder = (ViewHolder)selectView.getTag();
						holder.title.setSelected(true);
						text = datas.get(position).getContent();
					}
				}
			});
		}
		return convertView;
	}
	
	class ViewHolder {
		View itemView;
		View editorView;
		EditText edit;
		Button save;
		Button delete;
		Button editor;
		EditText content;
		TextView title;
	}
	
	/**
	 * Writes the entire list to one file under the sysfile and template path; a true result counts
	 * as success. Synchronized on the adapter, so two saves from this adapter never overlap.
	 */
	private synchronized boolean saveTemplate(List<CommentTemplate> data){
		return FileUtil.putObject(C.dirOrFile.sysfile+C.dirOrFile.template, data);
	}
}
