/*
 * Sets an ImageView's background to an image fetched from a url, painting from ImageCache when the
 * bitmap is already held and otherwise showing a placeholder while DataManager downloads it. Two
 * static maps, shared by all calls, link each url to the views waiting on it and each view to the
 * last url asked for it. When a download finishes, its handler decodes the bytes, caches the
 * bitmap and, on the UI thread, paints only those waiting views whose latest url still matches, so
 * a view reused for another url keeps its newer image.
 */
package ptv.ncunited.data.imagecache;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Hashtable;

import ptv.lib.data.DataManager;
import ptv.lib.network.Response;
import ptv.lib.utils.AsyncHandler;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.utils.Utils;

public final class ImageViewHelper {

	/**
	 * Views waiting on each url's download; the entry is removed when that download succeeds or
	 * fails.
	 */
	static Hashtable<String, ArrayList<ImageView>> mUrl2ViewAr = new Hashtable<String, ArrayList<ImageView>>();
	/**
	 * Latest url requested per view; a later setImage call on the same view overwrites it, which
	 * is how results for older urls are skipped.
	 */
	static Hashtable<ImageView, String> mView2Url = new Hashtable<ImageView, String>();

	/**
	 * Taken from the first activity passed in and reused for every BitmapDrawable.
	 */
	static Resources mResources = null;

	public static void setImage(String url, final ImageView imageview,
			final Activity activity, int dResid, final Context context) {
		final ImageCache cache = ImageCache.getInstance();
		if (mResources == null)
			mResources = activity.getResources();

		if (url != null && url.trim().length() > 0) {
			mView2Url.put(imageview, url);
			if (cache.get(url) != null) {
				imageview.setBackgroundDrawable(new BitmapDrawable(mResources,
						cache.get(url)));
			} else {
				// A dResid of -1 selects the default placeholder.
				if (dResid != -1) {
					imageview.setBackgroundResource(dResid);
				} else {
					imageview.setBackgroundResource(R.drawable.placeholder);
				}
				ArrayList<ImageView> list = mUrl2ViewAr.get(url);

				if (list == null) {
					list = new ArrayList<ImageView>();
					list.add(imageview);
					mUrl2ViewAr.put(url, list);
				}
				list.add(imageview);

				DataManager datamanager = Utils.getDataManager(context);
				// Every uncached call starts its own request, even when one for the same url is
				// still pending.
				datamanager.asyncGet(new AsyncHandler(activity) {

					@Override
					public void handleMessage(int identifier, String urlId,
							Response resp) {

						final String urlId2 = urlId;
						byte[] rawData = null;
						boolean isValidByteArray = true;

						// A null response leaves rawData null, so nothing is cached or painted and the
						// url's views are unbound.
						if (resp != null) {
							try {
								rawData = (byte[]) resp.getData();

							} catch (Exception e) {
								isValidByteArray = false;
								Log.v(getClass().getName(),
										"Stack Trace " + e);
							}
						}

						if (rawData != null && isValidByteArray) {

								BitmapFactory.Options options = new BitmapFactory.Options();
								// decodeByteArray returns null when the bytes are not a decodable
								// image.
								Bitmap bMap = BitmapFactory.decodeByteArray(
										rawData, 0, rawData.length, options);
								cache.put(urlId2, bMap);
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {

										ArrayList<ImageView> imageViews = mUrl2ViewAr
												.get(urlId2);
										if (imageViews == null) {
											imageViews = new ArrayList<ImageView>();
										}
										// Removed before painting so a later setImage for this url
										// builds a new waiting list.
										mUrl2ViewAr.remove(urlId2);
										for (ImageView imgView : imageViews) {
											if (imgView != null
													&& mView2Url.get(imgView) != null) {
												String identifier = mView2Url
														.get(imgView);

												// Only update views still bound to this url
												if (urlId2.equals(identifier)) {
													mView2Url.remove(imgView);

													if (mResources == null)
														mResources = activity
																.getResources();

													imgView.setBackgroundDrawable(new BitmapDrawable(
															mResources, cache
																	.get(urlId2)));
												}
											}
										}
									}
								});

							
						} else {
							// A failed download unbinds its views, so the maps don't keep them.
							ArrayList<ImageView> failed = mUrl2ViewAr.remove(urlId2);
							if (failed != null) {
								for (ImageView imgView : failed) {
									if (urlId2.equals(mView2Url.get(imgView)))
										mView2Url.remove(imgView);
								}
							}
						}
					}
				// cached for 6 hours
				}, 0, url, Utils.getParams(
						AppConfig.CACHE_TIME_SIX_HOURS,
						"text/xml"), AppConfig.PRIORITY_NONE);
			}
		} else {
			imageview.setBackgroundResource(R.drawable.placeholder);
		}
	}

}
