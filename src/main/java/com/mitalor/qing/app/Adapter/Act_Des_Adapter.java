/*
 * Shows comment records as rows of a star image chosen from the score, the comment text, the user
 * name and the time. Each getView call inflates a new row and ignores convertView, so no view
 * state carries over between positions. The star ImageView's tag is set to the score before
 * AsyncImageLoader runs on it, and its background is then set from the same score.
 */
package com.mitalor.qing.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitalor.qing.app.Bitmap.AsyncImageLoader;
import com.mitalor.qing.app.Entity.Act_CommentEntity;
import com.mitalor.qing.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class Act_Des_Adapter extends BaseAdapter {

	private Context context;
	private List<Act_CommentEntity> entity;
	private LayoutInflater inflater;

	public Act_Des_Adapter(Context context,List<Act_CommentEntity> entity) {
		this.context = context;
		this.entity = entity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return entity != null ? entity.size() : 0;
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
		convertView = inflater.inflate(R.layout.activity_desweb_one_item, null);
		ImageView img = (ImageView) convertView.findViewById(R.id.activity_desweb_item_img_pingjiastar);
		TextView tvdes = (TextView) convertView.findViewById(R.id.activity_desweb_item_tv_pjia);
		TextView tvname = (TextView) convertView.findViewById(R.id.activity_desweb_item_tv_pjia_name);
		TextView tvtime = (TextView) convertView.findViewById(R.id.activity_desweb_item_tv_pjia_time);

		img.setTag(entity.get(position).getScore());
		new AsyncImageLoader(context, null).execute(img);
		String resid = entity.get(position).getScore();// 此处设置背景就行,
		// 需要的数据直接从entity中拿
		if(resid.equals("1")){
			img.setBackgroundResource(R.drawable.xin3);
		}else if (resid.equals("2")){
			img.setBackgroundResource(R.drawable.xin3);
		}else if (resid.equals("3")){
			img.setBackgroundResource(R.drawable.xin3);
		}else if (resid.equals("4")){
			img.setBackgroundResource(R.drawable.xin4);
		}else {
			img.setBackgroundResource(R.drawable.xin5);
		}
		String comment = entity.get(position).getComment();
		String comm = null;
		try {
			// Encodes to GBK percent form and decodes with the same charset, so the text comes
			// back unchanged apart from characters GBK cannot represent. If the charset is
			// unsupported, comm stays null and the view is given null text.
			comm = URLDecoder.decode(URLEncoder.encode(comment,"gbk"),"gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		tvdes.setText(comm);
		tvname.setText(entity.get(position).getUsername());
		tvtime.setText(entity.get(position).getCtime());
		return convertView;
	}

}
