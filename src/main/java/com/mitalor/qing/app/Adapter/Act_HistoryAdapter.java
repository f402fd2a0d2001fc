/*
 * Renders history entries as rows of icon, name and path, inflating the same layout for every
 * position. The flag chosen at construction switches the look. With 1, the extra section and the
 * path are hidden, the title turns white and the icon is shown as a 40 by 40 rounded bitmap. Any
 * other value shows the stored drawable as it is.
 */
package com.mitalor.qing.app.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitalor.qing.app.Bitmap.BitmapList;
import com.mitalor.qing.app.Entity.HistoryEntity;
import com.mitalor.qing.app.R;

import java.util.List;

public class Act_HistoryAdapter extends BaseAdapter {

	private Context context;
	private List<HistoryEntity> hisdata;
	int flag;

	public Act_HistoryAdapter(Context context, List<HistoryEntity> hisdata, int flag) {
		this.hisdata = hisdata;
		this.context = context;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return hisdata != null ? hisdata.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
		ImageView view1 = (ImageView) convertView.findViewById(R.id.activity_comment_img);
		TextView tvtitle = (TextView) convertView.findViewById(R.id.activity_comment_tvname);
		TextView tvdes = (TextView) convertView.findViewById(R.id.activity_comment_tvnumber);
		LinearLayout llLayout = (LinearLayout) convertView.findViewById(R.id.comment_lin);
		if (flag == 1) {
			llLayout.setVisibility(View.GONE);
			tvdes.setVisibility(View.GONE);
			tvtitle.setTextColor(context.getResources().getColor(R.color.white));
			// In flag 1 mode getRes must return a BitmapDrawable or the cast throws. Its bitmap is
			// scaled to 40 by 40 pixels with filtering, then passed to BitmapList.toRoundCorner
			// with 8.
			BitmapDrawable bitmap = (BitmapDrawable) hisdata.get(position).getRes();
			Bitmap bitmap2 = BitmapList.toRoundCorner(Bitmap.createScaledBitmap(bitmap.getBitmap(), 40, 40, true), 8);
			BitmapDrawable bd = new BitmapDrawable(bitmap2);
			view1.setBackgroundDrawable(bd);
		} else {
			view1.setBackgroundDrawable(hisdata.get(position).getRes());
		}
		// Only the text before the first ';' is shown, e.g. "Mail;x" shows Mail. The path is set
		// even when its view is hidden.
		tvtitle.setText(hisdata.get(position).getTitile().split(";")[0]);
		tvdes.setText(hisdata.get(position).getPath());
		return convertView;
	}

}
