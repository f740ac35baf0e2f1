/*
 * Binds a list of Comment objects to the rows of a review list. Each row shows the reviewer,
 * product, rating, specification and dates, plus an optional merchant reply and an optional grid
 * of review images. updatelistData swaps in the data, and getView reuses rows through the
 * ViewHolder tag, so each conditional section sets visibility both ways to clear state left by an
 * earlier row. A tap on a row's reply button goes to the listener registered with setListener,
 * carrying that comment's id.
 */
package com.fenronex.vendors.app.home.comment.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.Comment;
import com.fenronex.vendors.app.model.Reply;
import com.fenronex.vendors.utils.DateUtil;
import com.fenronex.vendors.utils.ImageUtils;
import com.fenronex.vendors.utils.Utils;
import com.fenronex.vendors.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	/**
	 * Null until updatelistData is first called; getCount reports zero while it is null.
	 */
	private List<Comment> comments;
	private Context context;
	private LayoutInflater mInflater;
	private CommentClickListener listener;
	
	public CommentListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list by reference rather than copying it, so later changes to that list
	 * appear on the next redraw.
	 */
	public void updatelistData(List<Comment> list) {
		this.comments = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with a comment when the data
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.home_comment_manage_fragment_list_item, null);
			holder.img_head = (ImageView) convertView.findViewById(R.id.hcmfli_img_head);
			holder.img = (ImageView)convertView.findViewById(R.id.hcmfli_img);
			holder.price = (TextView)convertView.findViewById(R.id.hcmfli_price);
			holder.name = (TextView)convertView.findViewById(R.id.hcmfli_name);
			holder.count = (TextView)convertView.findViewById(R.id.hcmfli_count);
			holder.reply = (Button)convertView.findViewById(R.id.hcmfli_reply);
			holder.choose_type = (TextView)convertView.findViewById(R.id.hcmfli_choose_type);
			holder.nickname = (TextView)convertView.findViewById(R.id.hcmfli_nickname);
			holder.buy_date = (TextView)convertView.findViewById(R.id.hcmfli_buy_date);
			holder.content = (TextView)convertView.findViewById(R.id.hcmfli_content);
			holder.time = (TextView)convertView.findViewById(R.id.hcmfli_time);
			holder.comment_tag = (TextView)convertView.findViewById(R.id.hcmfli_comment_tag);
			holder.img_height = (TextView)convertView.findViewById(R.id.hcmfli_img_height);
			holder.txt_height = (TextView)convertView.findViewById(R.id.hcmfli_txt_height);
			holder.commentLL = (LinearLayout)convertView.findViewById(R.id.hcmfli_comment_ll);
			holder.imgs = (NoScrollGridView)convertView.findViewById(R.id.hcmfli_imgs);
			holder.ratingBar = (RatingBar)convertView.findViewById(R.id.hcmfli_ratingbar);

			// Storing the holder in the view's tag lets recycled rows skip the findViewById
			// lookups on later binds.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Comment comment = comments.get(position);
		
		// An isNiMing value of 1 hides the reviewer: a fixed label and a local avatar replace the
		// nickname and the remote head image.
		if(comment.getIsNiMing() == 1){
			holder.nickname.setText("匿名用户");
			holder.img_head.setImageResource(R.drawable.ic_isniming);
		}else{
			holder.nickname.setText(comment.getNickname());
			ImageLoader.getInstance().displayImage(comment.getHeadImgUrl(),
					holder.img_head, ImageUtils.getOptions(R.drawable.default_kmi_icon));
		}
		holder.content.setText(comment.getContent());
		
		// The level is turned into text and parsed as a float, so a level of 4 becomes a rating of
		// 4.0.
		holder.ratingBar.setRating(Float.valueOf(comment.getCommentLevel()+""));
		holder.name.setText(comment.getTitle());
		holder.price.setText("￥"+comment.getPrice());
		holder.count.setText("x"+comment.getGoodsCount());
		ImageLoader.getInstance().displayImage(comment.getImageUrl(), holder.img, ImageUtils.getOptions());
		holder.time.setText(DateUtil.getTimeFormat(comment.getTime()));

		
		// The specification row appears only when the value is non-null and is neither empty nor
		// the literal text "null". Although the null check comes last, equals on a constant with a
		// null argument returns false, so a null value still reaches the else branch.
		if(!"".equals(comment.getSpecification())&&
				!"null".equals(comment.getSpecification())&&
				comment.getSpecification() != null){
			holder.choose_type.setVisibility(View.VISIBLE);
			holder.choose_type.setText("规格："+comment.getSpecification());
		}else{
			holder.choose_type.setVisibility(View.GONE);
		}
		holder.buy_date.setText("购买日期："+DateUtil.getTimeFormat(comment.getOrderTime()));
		// Any reply list, even an empty one, marks the comment as answered: the reply area shows
		// and the reply button hides. Only null leaves the button visible.
		if(comment.getReplys() != null){
			holder.comment_tag.setVisibility(View.VISIBLE);
			holder.commentLL.setVisibility(View.VISIBLE);
			holder.txt_height.setVisibility(View.GONE);
			holder.reply.setVisibility(View.GONE);
			
			// Cleared first because a recycled row may still hold reply views from the comment it
			// showed before.
			holder.commentLL.removeAllViews();
			// A full-width, one-pixel-high divider with 5dp margins above and below, placed under
			// the reply view.
			LinearLayout.LayoutParams vLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
			vLp.setMargins(0, Utils.dip2px(context, 5), 0, Utils.dip2px(context, 5));
			// 仅显示第一条回复
			for(int j= 0;j < comment.getReplys().size() && j <= 0;j++){
				final Reply vReply = comment.getReplys().get(j);
				final TextView vLineReply = new TextView(context);
				vLineReply.setLayoutParams(vLp);
				vLineReply.setBackgroundResource(R.color.list_divider);
				View vChildReply = mInflater.inflate(R.layout.home_comment_list_item, null);
				vChildReply.setBackgroundResource(android.R.color.transparent);
				holder.commentLL.addView(vChildReply);
				holder.commentLL.addView(vLineReply);
				ImageView imgHeadReply = (ImageView) vChildReply.findViewById(R.id.hcli_img_head);
				TextView contentReply = (TextView) vChildReply.findViewById(R.id.hcli_content);
				CheckBox praiseCountReply = (CheckBox) vChildReply.findViewById(R.id.hcli_praise_count);
				
				ImageLoader.getInstance().displayImage(
						vReply.getHeadImgUrl(), imgHeadReply, ImageUtils.getOptions(
								R.drawable.default_setting_two));
				praiseCountReply.setText(""+vReply.getPraiseCount());
				String contentReplyStr = "掌柜回复："+vReply.getByContent();
				SpannableStringBuilder styleReply = new SpannableStringBuilder(contentReplyStr);  
				// The span covers characters 0 to 3, which is the four-character label before the
				// colon, so only that label is coloured and the reply text keeps its default
				// colour.
				styleReply.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_orangeyellow)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				contentReply.setText(styleReply);
			}
		}else{
			holder.comment_tag.setVisibility(View.GONE);
			holder.commentLL.setVisibility(View.GONE);
			holder.txt_height.setVisibility(View.VISIBLE);
			holder.reply.setVisibility(View.VISIBLE);
		}
		// The listener is reattached on every bind, even when the button is hidden, so the id it
		// passes always belongs to the comment now in this row.
		holder.reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.click(comment.getCommentId());
			}
		});
		
		// Image URLs arrive as one comma-separated string; "a.jpg,b.jpg" gives two cells in a
		// five-column grid. A new adapter is built on each bind.
		if(comment.getCommentImageUrls() != null && comment.getCommentImageUrls().length() > 0){
			holder.imgs.setVisibility(View.VISIBLE);
			holder.img_height.setVisibility(View.VISIBLE);
			String[] vImgs = comment.getCommentImageUrls().split(",");
			holder.imgs.setNumColumns(5);
			holder.imgs.setAdapter(new CommentImageAdapter(context, vImgs));
		}else{
			holder.imgs.setVisibility(View.GONE);
			holder.img_height.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Holds the child views of one inflated row so that rebinding does not look them up again.
	 */
	class ViewHolder {
		ImageView img_head;
		ImageView img;
		TextView price;
		TextView name;
		TextView count;
		Button reply;
		TextView choose_type;
		TextView nickname;
		TextView buy_date;
		TextView content;
		TextView time;
		TextView comment_tag;
		TextView img_height;
		TextView txt_height;
		LinearLayout commentLL;
		NoScrollGridView imgs;
		RatingBar ratingBar;
	}
	
	/**
	 * 设置监听
	 *
	 */
	public void setListener(CommentClickListener l){
		listener = l;
	}
	/**
	 * Callback that receives the comment id of the row whose reply button was tapped.
	 */
	public interface CommentClickListener{
		void click(int value);
	}
}
