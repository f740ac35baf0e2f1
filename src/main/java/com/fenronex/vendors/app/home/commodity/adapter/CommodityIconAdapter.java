/*
 * Shows image thumbnails for ImgFile entries, each with a delete button, and reports taps back
 * through OnIconClickListener by list position. getView picks the image source in a fixed order:
 * an in-memory bitmap, then a remote url through ImageLoader, then a local path decoded by
 * Bimp.revisionImageSize. The adapter never changes the list itself; it forwards onCropper for
 * image taps and onDelete for delete taps.
 */
package com.fenronex.vendors.app.home.commodity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.base.BaseObjectAdapter;
import com.fenronex.vendors.app.img.Bimp;
import com.fenronex.vendors.app.model.ImgFile;
import com.fenronex.vendors.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

public class CommodityIconAdapter extends BaseObjectAdapter<ImgFile> {

    /**
     * Set once in the constructor and called on every tap without a null check, so it must be
     * non-null.
     */
    private OnIconClickListener mListener;

    public CommodityIconAdapter(Context context, OnIconClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected View getView(final int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.commodity_icon_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.delete = (ImageButton) convertView.findViewById(R.id.delet);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImgFile value = mDataList.get(position);
        // Example: an entry with a null bitmap, a null url and a set path takes the decode branch,
        // while a set url wins over a path.
        if (value.bitmap == null) {
            if (value.url != null)
                ImageLoader.getInstance().displayImage(value.url, holder.image,
                        ImageUtils.getOptions());
            else if (value.path != null) {
                try {
                    holder.image.setImageBitmap(Bimp.revisionImageSize(value.path));
                } catch (IOException e) {
                    // On a decode failure the image view is cleared, so a recycled row does not
                    // keep another image's picture.
                    holder.image.setImageBitmap(null);
                    e.printStackTrace();
                }
            }
        } else {
            holder.image.setImageBitmap(value.bitmap);
        }
        // Listeners are replaced on every bind, so they report the position the row currently
        // shows.
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.onCropper(position);
            }
        });
        // Keeps the delete button from taking focus inside the list row.
        holder.delete.setFocusable(false);
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.onDelete(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        ImageButton delete;
    }

    /**
     * Implemented by the owner of the list, which decides what cropping or deleting the given
     * position means.
     */
    public interface OnIconClickListener {
        public void onCropper(int position);

        public void onDelete(int position);
    }
}
