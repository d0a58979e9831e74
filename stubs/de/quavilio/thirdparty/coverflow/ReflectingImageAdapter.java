/*
 * Stand-in for the third-party cover flow's reflecting adapter, which no package registry serves.
 * Written from its callers: it wraps a ResourceImageAdapter and shows each cover with its mirrored
 * reflection below.
 */
package de.quavilio.thirdparty.coverflow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ReflectingImageAdapter extends BaseAdapter {

	private final ResourceImageAdapter adapter;

	public ReflectingImageAdapter(ResourceImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Bitmap getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap cover = getItem(position);
		int width = cover.getWidth();
		int height = cover.getHeight();
		// the lower half of the cover, turned upside down
		Matrix mirror = new Matrix();
		mirror.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(cover, 0, height / 2, width, height / 2, mirror, false);

		Bitmap result = Bitmap.createBitmap(width, height + height / 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(cover, 0, 0, null);
		// The reflection is drawn at full strength with no gap, unlike the library adapter, which
		// fades it out with a gradient.
		canvas.drawBitmap(reflection, 0, height, null);

		ImageView view = new ImageView(parent.getContext());
		view.setImageBitmap(result);
		return view;
	}
}
