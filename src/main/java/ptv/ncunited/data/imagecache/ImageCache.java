package ptv.ncunited.data.imagecache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps the downloaded images by url, up to an eighth of the app's memory; the least recently used
 * go first.
 */
public final class ImageCache {

	private static ImageCache mInstance = null;

	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	private ImageCache() {
	}

	/**
	 * @return the shared cache
	 */
	public static synchronized ImageCache getInstance() {
		if (mInstance == null) {
			mInstance = new ImageCache();
		}
		return mInstance;
	}

	/**
	 * @return the image kept for url, or null
	 */
	public Bitmap get(String url) {
		return mCache.get(url);
	}

	/**
	 * Keeps bitmap for url; a null bitmap (an image that could not be decoded) is not kept.
	 */
	public void put(String url, Bitmap bitmap) {
		if (bitmap != null) {
			mCache.put(url, bitmap);
		}
	}
}
