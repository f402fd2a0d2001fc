/*
 * Binds a list of Act_Entity records into list rows, using one of two layouts chosen by the
 * constructor's type. Type 4 gives a compact grid cell with title, description and a logo loaded
 * by a fresh AsyncImageLoader task. Any other type gives a full row with logo, star rating,
 * description, add count and an action button. Full rows get logos through the shared
 * AsyncImageLoadera, which may return a bitmap at once or deliver it later through a callback. The
 * button state comes from DBUtils.isexite on the picture table by name: saved entries open
 * WebActivity, and unsaved ones add a shortcut on a worker thread and then switch to opening
 * DesWebActivity.
 */
package com.mitalor.qing.app.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.mitalor.qing.app.Bitmap.AsyncImageLoader;
import com.mitalor.qing.app.Bitmap.AsyncImageLoadera;
import com.mitalor.qing.app.Bitmap.BitmapList;
import com.mitalor.qing.app.Entity.Act_Entity;
import com.mitalor.qing.app.R;
import com.mitalor.qing.app.Utils.DBUtils;
import com.mitalor.qing.app.Utils.Utils;
import com.mitalor.qing.app.bean.DesWebActivity;
import com.mitalor.qing.app.bean.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class Act_Adapter extends BaseAdapter {
	private Context context;
	private List<Act_Entity> entity;
	private LayoutInflater inflater;
	private AsyncImageLoadera asyncImageLoadera;
	/**
	 * Layout selector fixed at construction: 4 picks the grid cell and every other value the full
	 * row. getView tests it both when inflating and when binding, so a recycled view always
	 * matches the layout it binds.
	 */
	private int type;

	public Act_Adapter(Context context, List<Act_Entity> entity, int type) {
		this.context = context;
		this.entity = entity;
		this.type = type;
		asyncImageLoadera = new AsyncImageLoadera(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return entity.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entity; callers that want the record must index the
		// list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			if (type == 4) {
				convertView = inflater.inflate(R.layout.activity_layout_commentgrid_item, null);
			} else {
				convertView = inflater.inflate(R.layout.activity_one_item, null);
			}
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (type == 4) {
			TextView title = (TextView) convertView.findViewById(R.id.activity_layout_commentgrid_item_title);
			TextView des = (TextView) convertView.findViewById(R.id.activity_layout_commentgrid_item_des);
			ImageView imgView = (ImageView) convertView.findViewById(R.id.activity_layout_commentgrid_item_imgview);
			// Tag and placeholder are reset on every bind, so a recycled cell never keeps the
			// previous row's image; a null or empty logo URL skips loading.
			String url = entity.get(position).getLogourl();
			imgView.setTag(url);
			imgView.setImageResource(R.drawable.ic_launcher);
			if (url != null && !url.equals("")) {
				new AsyncImageLoader(context, null).execute(imgView);
			}
			title.setText(entity.get(position).getName());
			des.setText(entity.get(position).getDescription());
		} else {
			// The holder is filled on every bind rather than once at inflation, so it only saves
			// allocating a holder; the lookups still run each time.
			holder.img = (ImageView) convertView.findViewById(R.id.activity_one_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.activity_one_item_title);
			holder.star = (ImageView) convertView.findViewById(R.id.activity_one_item_img_star);
			holder.dec = (TextView) convertView.findViewById(R.id.activity_one_item_desc);
			holder.number = (TextView) convertView.findViewById(R.id.activity_one_item_nub);
			holder.add = (Button) convertView.findViewById(R.id.activity_one_item_button);

			Act_Entity act_Entity = entity.get(position);
			holder.img.setTag(act_Entity.getLogourl());
			holder.img.setImageResource(R.drawable.ic_launcher);

			// Captured so the callback can compare against the URL this bind asked for; if the
			// view has since been recycled for another row, its tag differs and the late image is
			// dropped.
			final String tmpurl = act_Entity.getLogourl();
			if (act_Entity.getLogourl() != null && !act_Entity.getLogourl().equals("")) {
				// A non-null return is applied right away below; otherwise the picture arrives
				// only through the callback.
				Bitmap bitmep = asyncImageLoadera.loadImage(holder.img, act_Entity.getLogourl(), new AsyncImageLoadera.ImageDownloadCallBack() {
					@Override
					public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
						// only apply the image if the view still shows the same url
						if (imageView.getTag() != null && imageView.getTag().equals(tmpurl)) {
							imageView.setImageBitmap(bitmap);
						}
					}

				});
				if (bitmep != null) {
					holder.img.setImageBitmap(bitmep);
					// #00ffffff has zero alpha, so the image's background becomes fully
					// transparent once a real logo is shown.
					holder.img.setBackgroundColor(Color.parseColor("#00ffffff"));
				}
			}
			holder.title.setText(entity.get(position).getName());

			String starnub = entity.get(position).getScore();
			// Only a score that Utils.isNumeric accepts goes to Utils.getstar; anything else falls
			// back to the xin3 background.
			if (Utils.isNumeric(starnub)) {
				Utils.getstar(holder.star, starnub);
			} else {
				holder.star.setBackgroundResource(R.drawable.xin3);
			}

			holder.dec.setText(entity.get(position).getDescription());
			holder.number.setText(entity.get(position).getAddnumber() + "\u6b21");
			// Final copy of this row's count view, so the click handler below can update it after
			// getView has returned.
			final TextView view = holder.number;
			// The entry counts as saved when the picture table has a row whose title equals the
			// entity name.
			if (DBUtils.isexite(context, "picture", "title", entity.get(position).getName())) {
				holder.add.setText("\u6253\u5f00");
				holder.add.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ArrayList<String> list = Utils.getList(entity, position);
						Utils.Intent(context, WebActivity.class, list);
					}
				});
				
			} else {
				holder.add.setText("\u6dfb\u52a0");
				holder.add.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((Button) v).setText("\u6253\u5f00");
						// Shows the count one higher, e.g. a stored "7" displays as 8. Only the
						// TextView changes and the entity keeps the old value, so a later rebind
						// shows the stored count again. Integer.valueOf needs the stored count to
						// be a plain integer.
						String number = entity.get(position).getAddnumber();
						if (number != null) {
							view.setText((Integer.valueOf(number) + 1) + "\u6b21");
						}
						new Thread() {
							@Override
							public void run() {
								// Gives this worker thread a message queue, which Android requires
								// before a Handler can be created on the thread.
								Looper.prepare();
								// Uses the bitmap BitmapList holds for the logo URL; when it has
								// none, the launcher icon's bitmap is used so a shortcut is still
								// created.
								Bitmap bm = BitmapList.getBitmap(entity.get(position).getLogourl());
								if (bm != null) {
									Utils.addShortcut(entity.get(position).getId(), entity.get(position).getName(), context, entity.get(position).getWeburl(), entity
											.get(position).getDescription(), entity.get(position).getLogourl(), bm);
								} else {
									Drawable bim = context.getResources().getDrawable(R.drawable.ic_launcher);
									BitmapDrawable bmc = (BitmapDrawable) bim;
									Utils.addShortcut(entity.get(position).getId(), entity.get(position).getName(), context, entity.get(position).getWeburl(), entity
											.get(position).getDescription(), entity.get(position).getLogourl(), bmc.getBitmap());
								}
							}
						}.start();

						// After the first add, the same button is rewired to open DesWebActivity,
						// so a second tap does not add another shortcut.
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

		}
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView title;
		private ImageView star;
		private TextView dec;
		private TextView number;
		private Button add;
	}
}
