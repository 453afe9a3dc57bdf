/*
 * Holds one grid entry's label text, count label, selection count and media reference;
 * loadThumbnail, called from the adapter's background task, passes the activity, mediaId and
 * thumbKind to ThumbnailLoader.
 */
package bravetor.moviemaker.gallery;

import android.app.Activity;
import android.graphics.Bitmap;

public class GalleryItem {

	private String path;
	private boolean checked;
	String countLabel;
	Activity activity;
	long mediaId;
	int thumbKind;
	int selectedCount = 0;

	public GalleryItem(Activity activity, String text, String countLabel,
			boolean checked, long mediaId, int thumbKind) {
		this.path = text;
		this.checked = checked;
		this.countLabel = countLabel;
		this.activity = activity;
		this.mediaId = mediaId;
		this.thumbKind = thumbKind;
	}

	public String getPath() {
		return path;
	}

	public Bitmap loadThumbnail() {
		return ThumbnailLoader.loadThumbnail(activity, mediaId, thumbKind);
	}

}
