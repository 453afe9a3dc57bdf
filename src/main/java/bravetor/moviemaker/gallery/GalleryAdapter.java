/*
 * Backs a photo grid whose cells show a thumbnail plus either a path and count label or, for items
 * without a path, a selection count. getView binds the text and calls loadImage, which puts a
 * placeholder AsyncDrawable weakly holding a BitmapWorkerTask into the ImageView and starts that
 * task. The task loads the thumbnail in the background and sets it only if the view still points
 * to that same task, so a recycled cell does not receive another cell's image.
 */
package bravetor.moviemaker.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.moviemaker.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	List<GalleryItem> items;
	LayoutInflater inflater;
	Context context;
	/**
	 * Decoded once in the constructor and shared by every placeholder drawable.
	 */
	Bitmap emptyBitmap;
	GridView gridView;

	public GalleryAdapter(Context context, List<GalleryItem> items,
			GridView gridview) {
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.gridView = gridview;
		this.emptyBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.empty_photo);
		this.context = context;

	}

	/**
	 * Returns false only when the view already has a task for the same non-zero photoId, so no new
	 * load is needed; otherwise it cancels any differing task and returns true. For example, a
	 * running task for id 7 and a request for 7 gives false, while a request for 9 cancels it and
	 * gives true.
	 */
	public static boolean cancelPotentialLoad(long photoId, ImageView imageView) {
		BitmapWorkerTask bitmapWorkerTask = getLoadTask(imageView);

		if (bitmapWorkerTask != null) {
			// Stays 0 until the task's background step has run, so a task that has not started yet
			// is cancelled.
			final long bitmapData = bitmapWorkerTask.photoId;
			// If bitmapData is not yet set or it differs from the new data
			if (bitmapData == 0 || bitmapData != photoId) {
				// Cancel previous task
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * Finds a view's task through its AsyncDrawable; null if the view is null, shows any other
	 * drawable, or the task has been collected.
	 */
	private static BitmapWorkerTask getLoadTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getTask();
			}
		}

		return null;
	}

	public void loadImage(long photoId, ImageView imageView, GalleryItem item) {
		if (cancelPotentialLoad(photoId, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView, item);
			// The placeholder carries the task so later calls on this view can find it; it is set
			// before execute so the identity check in showBitmap can match.
			final AsyncDrawable asyncDrawable = new AsyncDrawable(
					context.getResources(), emptyBitmap, task);
			imageView.setImageDrawable(asyncDrawable);

			// The Long[] is passed straight through as the varargs array, which lets
			// doInBackground cast it back to Long[].
			task.execute(new Long[]{photoId});

		}

	}

	class BitmapWorkerTask extends AsyncTask {
		private final WeakReference<ImageView> imageRef;
		private long photoId = 0;
		private GalleryItem item;

		public BitmapWorkerTask(ImageView imageView, GalleryItem item) {
			imageRef = new WeakReference<ImageView>(imageView);
			this.item = item;
		}

		protected Bitmap decodeInBackground(Long... params) {
			this.photoId = params[0];
			return item.loadThumbnail();
		}

		protected void showBitmap(Bitmap value) {
			// A cancelled task's result is dropped even if it finished.
			if (isCancelled()) {
				value = null;
			}

			if (imageRef != null && value != null) {
				final ImageView imageView = imageRef.get();
				final BitmapWorkerTask bitmapWorkerTask = getLoadTask(imageView);
				// Change bitmap only if this process is still associated with
				// it
				if (this == bitmapWorkerTask && imageView != null) {
					// Replacing the AsyncDrawable unlinks the view from this task, so a later
					// loadImage for this view starts a new load.
					imageView.setImageBitmap(value);
				}
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			showBitmap((Bitmap) result);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return decodeInBackground((Long[]) params);
		}
	}

	static class AsyncDrawable extends BitmapDrawable {
		private final WeakReference<BitmapWorkerTask> taskRef;

		public AsyncDrawable(Resources res, Bitmap bitmap,
				BitmapWorkerTask bitmapWorkerTask) {
			super(bitmap);
			taskRef = new WeakReference<GalleryAdapter.BitmapWorkerTask>(
					bitmapWorkerTask);
		}

		public BitmapWorkerTask getTask() {
			return taskRef.get();
		}

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Wrapper for fast interactions with Views
	static class ViewHolder {
		ImageView thumbnail;
		TextView pathView;
		TextView countView;
		View textContainer;
		TextView selectedCountView;

	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// New cells look up their child views once and keep them in the tag; recycled cells reuse
		// that holder.
		if (convertView == null) {
			// inflate the GridView item layout
			convertView = inflater.inflate(R.layout.gallery_grid_item, null);

			viewHolder = new ViewHolder();
			viewHolder.pathView = (TextView) convertView
					.findViewById(R.id.textView_path);
			viewHolder.countView = (TextView) convertView
					.findViewById(R.id.textViewCount);
			viewHolder.thumbnail = (ImageView) convertView
					.findViewById(R.id.imageView);
			viewHolder.textContainer = (View) convertView
					.findViewById(R.id.grid_item_text_container);
			viewHolder.selectedCountView = (TextView) convertView
					.findViewById(R.id.textViewSelectedItemCount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String path = items.get(position).getPath();
		// Items without a path show only the selected count, and only when it is above zero;
		// INVISIBLE keeps the text area's space in the layout.
		if (path == null || path.length() == 0) {
			if (viewHolder.textContainer.getVisibility() == View.VISIBLE) {
				viewHolder.textContainer.setVisibility(View.INVISIBLE);
			}
			if (items.get(position).selectedCount > 0) {
				viewHolder.selectedCountView.setText(""
						+ items.get(position).selectedCount);
				if (viewHolder.selectedCountView.getVisibility() == View.INVISIBLE) {
					viewHolder.selectedCountView.setVisibility(View.VISIBLE);
				}
			} else {
				if (viewHolder.selectedCountView.getVisibility() == View.VISIBLE) {
					viewHolder.selectedCountView.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			// Items with a path show the path and count label and hide the selected count.
			if (viewHolder.textContainer.getVisibility() == View.INVISIBLE) {
				viewHolder.textContainer.setVisibility(View.VISIBLE);
			}
			viewHolder.pathView.setText(items.get(position).getPath());
			viewHolder.countView.setText(items.get(position).countLabel);

			if (viewHolder.selectedCountView.getVisibility() == View.VISIBLE) {
				viewHolder.selectedCountView.setVisibility(View.INVISIBLE);
			}
		}

		// The position is passed as the photo id that cancelPotentialLoad compares.
		loadImage(position, viewHolder.thumbnail, items.get(position));
		return convertView;
	}

}
