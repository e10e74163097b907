/*
 * List adapter that shows one large image for each string in its list, where each string is a
 * remote http(s) URL or a local file path. Rows are recycled through an ImageViewHolder tag, and
 * images come from the pooled "img_big" loader. Per-position flags in loaded record which images
 * have arrived. A flag is set at once for an existing local file, or later by an
 * ImageLoadListener.
 */
package com.ts.wby.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.image.loader.core.DataManager;
import com.image.loader.core.DataManagerPool;
import com.ts.chat.R;
import com.ts.wby.view.ImageViewTouchBase;

import java.io.File;
import java.util.List;

public final class ImageListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<String> items;
	Context context;
	private DataManager imageLoader;
	/**
	 * One flag per item, sized when the adapter is built. Positions beyond that size have no flag.
	 */
	boolean[] loaded;

	public ImageListAdapter(Context context, List<String> items) {
		super();
		this.items = items;
		inflater = LayoutInflater.from(context);
		loaded = new boolean[items.size()];
		this.context = context;
		imageLoader = DataManagerPool.getInstance(context).getManager("img_big");
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * getItem and getItemId return null and 0 for every position, so callers must read items
	 * directly.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_list_item, null);
			holder = new ImageViewHolder(this);
			holder.image = (ImageViewTouchBase) convertView
					.findViewById(R.id.product_image);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		// A new listener bound to this position is set on the shared loader on each bind.
		ImageLoadListener listener = new ImageLoadListener(this, position);
		imageLoader.setOnImageLoadedListener(listener);

		String url = items.get(position);
		if (!TextUtils.isEmpty(url)) {
			if ((url != null) && (url.startsWith("http://") || url.startsWith("https://"))) {
				imageLoader.displayImage(holder.image, url, R.drawable.default_image);
				return convertView;
			} else {
				File imageFile = new File(url);
				if (imageFile.exists()) {
					// a local file counts as loaded right away
					loaded[position] = true;

					imageLoader.displayImage(holder.image, url, R.drawable.default_image);
					return convertView;
				}
			}
		}
		// Reached for an empty string or a path with no file on disk. The failure image is shown
		// and the loaded flag stays false.
		holder.image.setImageResource(R.drawable.image_download_failed);
		return convertView;
	}
}
