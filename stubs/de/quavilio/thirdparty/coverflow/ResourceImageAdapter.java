/*
 * Stand-in for the third-party cover flow's image adapter, which no package registry serves.
 * Written from its callers: it shows the nine chapter covers, and the item id is the position.
 */
package de.quavilio.thirdparty.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import de.prirotro.R;

public class ResourceImageAdapter extends BaseAdapter {

	private static final int[] COVERS = { R.drawable.chapter1, R.drawable.chapter2, R.drawable.chapter3,
			R.drawable.chapter4, R.drawable.chapter5, R.drawable.chapter6, R.drawable.chapter7,
			R.drawable.chapter8, R.drawable.chapter9 };

	private final Context context;

	public ResourceImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return COVERS.length;
	}

	/** The cover of the given position as a bitmap. */
	@Override
	public Bitmap getItem(int position) {
		// Decodes the resource again on every call, where the library adapter keeps decoded
		// bitmaps in a cache.
		return BitmapFactory.decodeResource(context.getResources(), COVERS[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = new ImageView(context);
		view.setImageBitmap(getItem(position));
		return view;
	}
}
