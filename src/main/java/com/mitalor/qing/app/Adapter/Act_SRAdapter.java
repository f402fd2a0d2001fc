/*
 * Binds search results held as Act_Entity records into rows with logo, name, star rating,
 * description, add count and an action button. Logos go through AsyncImageLoadera, and a URL tag
 * on the ImageView makes sure a late download is shown only if the row still displays that URL.
 * The button reflects whether the picture table has a row titled with the entity name. Saved
 * entries open DesWebActivity, and unsaved ones add a shortcut on a worker thread and then switch
 * to opening DesWebActivity too.
 */
package com.mitalor.qing.app.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitalor.qing.app.Bitmap.AsyncImageLoadera;
import com.mitalor.qing.app.Bitmap.BitmapList;
import com.mitalor.qing.app.Entity.Act_Entity;
import com.mitalor.qing.app.R;
import com.mitalor.qing.app.Utils.DBUtils;
import com.mitalor.qing.app.Utils.Utils;
import com.mitalor.qing.app.bean.DesWebActivity;

import java.util.ArrayList;
import java.util.List;

public class Act_SRAdapter extends BaseAdapter {

	private Context context;
	private List<Act_Entity> entity;
	private LayoutInflater inflater;
	private AsyncImageLoadera asyncImageLoadera;
	/**
	 * Kept as a field rather than a local; each getView reassigns it before use, so it only holds
	 * the holder of the row being bound.
	 */
	private ViewHolder holder = null;

	public Act_SRAdapter(Context context, List<Act_Entity> entity) {
		this.context = context;
		this.entity = entity;
		asyncImageLoadera = new AsyncImageLoadera(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return entity.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_searchresult_item, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Lookups run on every bind, recycled or not; the holder only saves allocating a new
		// holder object.
		holder.img = (ImageView) convertView.findViewById(R.id.activity_searchresult_img);
		holder.title = (TextView) convertView.findViewById(R.id.activity_searchresult_tvname);
		holder.star = (ImageView) convertView.findViewById(R.id.activity_searchresult_imgstar);
		holder.dec = (TextView) convertView.findViewById(R.id.activity_searchresult_des);
		holder.number = (TextView) convertView.findViewById(R.id.activity_searchresult_nub);
		holder.start = (Button) convertView.findViewById(R.id.activity_searchresult_start);

		holder.img.setTag(entity.get(position).getLogourl());

		Act_Entity act_Entity = entity.get(position);
		holder.img.setTag(act_Entity.getLogourl());
		// The placeholder goes in first, so a recycled row never keeps another result's logo while
		// this one loads.
		holder.img.setImageResource(R.drawable.ic_launcher);

		final String tmpurl = act_Entity.getLogourl();
		if (act_Entity.getLogourl() != null && !act_Entity.getLogourl().equals("")) {
			// A non-null return is shown at once; otherwise the image can only arrive through the
			// callback.
			Bitmap bitmep = asyncImageLoadera.loadImage(holder.img, act_Entity.getLogourl(), new AsyncImageLoadera.ImageDownloadCallBack() {
				@Override
				public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
					// only apply the image if the view still shows the same url
					if (imageView.getTag() != null && imageView.getTag().equals(tmpurl)){
						imageView.setImageBitmap(bitmap);
					}
				}
			});
			if (bitmep != null) {
				holder.img.setImageBitmap(bitmep);
			}
		}
		holder.title.setText(entity.get(position).getName());

		String starnub = entity.get(position).getScore();
		// Any non-null, non-empty score goes to Utils.getstar, with no numeric check as in
		// Act_Adapter; a null or empty score falls back to xin3.
		if (starnub != null && !starnub.equals("")) {
			Utils.getstar(holder.star, starnub);
		} else {
			holder.star.setBackgroundResource(R.drawable.xin3);
		}

		holder.dec.setText(entity.get(position).getDescription());
		holder.number.setText(entity.get(position).getAddnumber() + "\u6b21");
		// The entry counts as saved when the picture table has a row whose title equals the entity
		// name.
		if (DBUtils.isexite(context, "picture", "title", entity.get(position).getName())) {
			holder.start.setText("\u6253\u5f00");
			holder.start.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> list = Utils.getList(entity, position);
					Utils.Intent(context, DesWebActivity.class, list);
				}
			});
		} else {
			holder.start.setText("\u6dfb\u52a0");
			holder.start.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((Button) v).setText("\u6253\u5f00");
					new Thread() {
						@Override
						public void run() {
							// Gives this worker thread a message queue, which Android requires
							// before a Handler can be created on the thread.
							Looper.prepare();
							// Falls back to the launcher icon's bitmap when BitmapList has none
							// for the logo URL, so a shortcut is still created.
							Bitmap bm = BitmapList.getBitmap(entity.get(position).getLogourl());
							if (bm != null) {
								Utils.addShortcut(entity.get(position).getId(), entity.get(position).getName(), context, entity.get(position).getWeburl(), entity.get(position)
										.getDescription(), entity.get(position).getLogourl(), bm);
							} else {
								Drawable bim = context.getResources().getDrawable(R.drawable.ic_launcher);
								BitmapDrawable bmc = (BitmapDrawable) bim;
								Utils.addShortcut(entity.get(position).getId(), entity.get(position).getName(), context, entity.get(position).getWeburl(), entity.get(position)
										.getDescription(), entity.get(position).getLogourl(), bmc.getBitmap());
							}
						}
					}.start();
					// The button is rewired after the first add, so a further tap opens the page
					// instead of adding the shortcut again.
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ArrayList<String> list = Utils.getList(entity, position);
							Utils.Intent(context, DesWebActivity.class, list);
						}
					});
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView title;
		private ImageView star;
		private TextView dec;
		private TextView number;
		private Button start;
	}
}
