/*
 * Binds saved entries into removable cells. Each cell shows the entry's drawable and the part of
 * its title before the first ';', plus a delete control whose visibility follows isShowDelete.
 * setIsShowDelete redraws every cell, so the controls appear or disappear together. Tapping delete
 * removes the shortcut through Utils.delShortcut, then the picture table row, then the list item,
 * and refreshes.
 */
package com.mitalor.qing.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitalor.qing.app.Entity.DataEntity;
import com.mitalor.qing.app.R;
import com.mitalor.qing.app.Utils.DBUtils;
import com.mitalor.qing.app.Utils.Utils;

import java.util.List;

public class Act_FourAdapter extends BaseAdapter {

	private Context mContext;
	private List<DataEntity> data;
	/**
	 * img, name_tv and deleteView are overwritten on every bind, so they only ever point at the
	 * last row built; the click handler relies on the final locals instead.
	 */
	private ImageView img;
	private TextView name_tv;

	public Act_FourAdapter(Context mContext, List<DataEntity> data) {
		this.mContext = mContext;
		this.data = data;
	}

	private boolean isShowDelete; // 控制是否显示'-'按钮显示

	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private View deleteView;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated each time and convertView is ignored, so every cell picks up the
		// current isShowDelete value.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_four_added_item, null);
		img = (ImageView) convertView.findViewById(R.id.activity_four_added_item_img);
		name_tv = (TextView) convertView.findViewById(R.id.activity_four_added_item__tv);
		deleteView = convertView.findViewById(R.id.activity_four_added_item_delete);
		deleteView.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);

		img.setBackgroundDrawable(data.get(position).getRes());
		// For example, "News;abc" shows News; a title without ';' is shown whole.
		final String[] result = data.get(position).getTitile().split(";");
		name_tv.setText(result[0]);
		deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// The shortcut goes by the name part of the title, the database row by the full
					// title; both before the list item, so data.get(position) is still valid.
					Utils.delShortcut(result[0], mContext,data.get(position).getPath());// 删除快捷方式
					DBUtils.delbystr(mContext, "picture", "title", data.get(position).getTitile());
					data.remove(position);
					notifyDataSetChanged();
				} catch (Exception e) {
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
