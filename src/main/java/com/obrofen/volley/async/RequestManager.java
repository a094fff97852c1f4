/*
 * Holds process-wide Volley state in static fields: one RequestQueue over an SslHttpClientStack,
 * its disk cache, and an ImageLoader backed by an in-memory bitmap LRU cache sized from the device
 * memory class. init must run before addRequest, loadImage, start or stop, because those use the
 * fields without a null check. cancelAll, cancelByTag and clearCache instead do nothing before
 * init. The returned image listeners decide how a loaded bitmap replaces the view's current
 * drawable, delegating animated fades to setImageBitmap. Requests carry tags so that callers can
 * cancel everything tied to one context.
 */
package com.obrofen.volley.async;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueue.RequestFilter;
import com.android.volley.VolleyError;
import com.obrofen.volley.async.ssl.SslHttpClientStack;
import com.obrofen.volley.sdk.ObrofenVolley;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;

public class RequestManager {

	/**
	 * Total fade length in ms; HALF_FADE_IN_TIME is 125 and is used for each half of the
	 * scale-and-fade on API 12 and later.
	 */
	private static final int ANIMATION_FADE_IN_TIME = 250;
	private static final int HALF_FADE_IN_TIME = ANIMATION_FADE_IN_TIME / 2;
	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;
	private static DiskBasedCache mDiskCache;
	private static BitmapLruImageCache bitmapLurCache;
	/**
	 * Runs when the class loads, so ObrofenVolley.getContext() must already be set. One third of
	 * the memory class in bytes. For example, 48 gives 1024*1024*48/3 = 16,777,216.
	 */
	private static final int MEM_CACHE_SIZE = 1024 * 1024
			* ((ActivityManager) ObrofenVolley.getContext().getSystemService(
					Context.ACTIVITY_SERVICE)).getMemoryClass() / 3;

	private final static ColorDrawable transparentDrawable = new ColorDrawable(
			Color.TRANSPARENT);

	/**
	 * A null tag leaves any tag the request already has. Before init, mRequestQueue is null and
	 * this throws NullPointerException.
	 */
	public static void addRequest(Request<?> request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		}
		mRequestQueue.add(request);
	}

	public static void cancelAll() {
		if (mRequestQueue != null) {
			// A filter that accepts every request cancels all queued and in-flight requests,
			// whatever their tag.
			mRequestQueue.cancelAll(new RequestFilter() {

				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}
	}

	public static void cancelByTag(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	public static void clearCache() {
		if (bitmapLurCache != null) {
			bitmapLurCache.evictAll();
		}
	}

	/**
	 * isImmediate is true when ImageLoader answers synchronously inside get(), as on a
	 * memory-cache hit. Only a bitmap delivered later is cross-faded from the default drawable
	 * over 100 ms. An immediate call with no bitmap yet shows the default drawable while loading
	 * continues. On error the view keeps its current image unless an error drawable is given.
	 */
	public static ImageListener getImageListener(final ImageView view,
			final Drawable defaultImageDrawable,
			final Drawable errorImageDrawable) {
		return new ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImageDrawable != null) {
					view.setImageDrawable(errorImageDrawable);
				}
			}

			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					if (!isImmediate && defaultImageDrawable != null) {
						final TransitionDrawable td = new TransitionDrawable(
								new Drawable[] {
										defaultImageDrawable,
										new BitmapDrawable(ObrofenVolley
												.getContext().getResources(),
												response.getBitmap()) });
						td.setCrossFadeEnabled(true);
						view.setImageDrawable(td);
						td.startTransition(100);
					} else {
						view.setImageBitmap(response.getBitmap());
					}
				} else if (defaultImageDrawable != null) {
					view.setImageDrawable(defaultImageDrawable);
				}
			}
		};
	}

	public static ImageListener getImageListener(final ImageView imageView,
			final Drawable placeHolder, final boolean fadeInImage) {
		return getImageListener(imageView, placeHolder, fadeInImage, null);
	}

	/**
	 * Clears the view's tag on every response. The progress bar is hidden only once a bitmap
	 * arrives or on error, not on an immediate call that has no bitmap yet.
	 */
	public static ImageListener getImageListener(final ImageView imageView,
			final Drawable placeHolder, final boolean fadeInImage,
			final ProgressBar progressBar) {
		return new ImageListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onResponse(ImageContainer imageContainer,
					boolean isImmediate) {
				imageView.setTag(null);
				if (imageContainer.getBitmap() != null) {
					setImageBitmap(imageView, imageContainer.getBitmap(),
							fadeInImage && !isImmediate, progressBar);
				} else {
					imageView.setImageDrawable(placeHolder);
				}
			}
		};
	}

	public static ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			throw new IllegalStateException("RequestQueue not initialized");
		}
		return mRequestQueue;
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasHoneycombMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	/**
	 * 初始化整个网络请求队列
	 * @param context
	 */
	public static void init(Context context) {
		// Calling init again replaces every static field, so cancelByTag and cancelAll then reach
		// only the new queue.
		mRequestQueue = Volley.newRequestQueue(context,
				new SslHttpClientStack(false));

		mDiskCache = ((DiskBasedCache) mRequestQueue.getCache());
		bitmapLurCache = new BitmapLruImageCache(MEM_CACHE_SIZE);
		mImageLoader = new ImageLoader(mRequestQueue, bitmapLurCache);
	}

	public static ImageContainer loadImage(String imageUrl,
			ImageListener imageListener) {
		// 0 for both width and height tells ImageLoader not to scale the bitmap down.
		return loadImage(imageUrl, imageListener, 0, 0);
	}

	public static ImageContainer loadImage(String imageUrl,
			ImageListener imageListener, int maxWidth, int maxHeight) {
		return mImageLoader.get(imageUrl, imageListener, maxWidth, maxHeight);
	}

	/**
	 * 图片加载完成后加载的过程效果
	 * 
	 * @param imageView
	 * @param bitmap
	 * @param animate
	 */
	@SuppressLint("NewApi")
	static void setImageBitmap(final ImageView imageView, final Bitmap bitmap,
			boolean animate, ProgressBar progressBar) {
		// On API 12 and later, the view shrinks to 95% and fades out, the bitmap is swapped in at
		// onAnimationEnd, then the view grows back and fades in, 125 ms each. With no current
		// drawable, the first half takes 0 ms. The swap waits for onAnimationEnd so that the new
		// bitmap is not faded out too. setListener(null) removes the swap listener so the second
		// animation does not run it again.
		if (animate && hasHoneycombMR1()) {
			final int duration = imageView.getDrawable() == null ? 0
					: HALF_FADE_IN_TIME;
			imageView.animate().scaleY(0.95f).scaleX(0.95f).alpha(0.0f)
					.setDuration(duration)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							imageView.setImageBitmap(bitmap);
							imageView.animate().alpha(1.0f).scaleY(1.0f)
									.scaleX(1.0f)
									.setDuration(HALF_FADE_IN_TIME)
									.setListener(null);
						}
					});
		} else if (animate) {
			// Older releases cross-fade with a TransitionDrawable over 250 ms, starting from
			// transparent when the view is empty.
			Drawable initialDrawable = (imageView.getDrawable() != null) ? imageView
					.getDrawable() : transparentDrawable;
			final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					initialDrawable,
					new BitmapDrawable(ObrofenVolley.getContext()
							.getResources(), bitmap) });
			imageView.setImageDrawable(td);

			td.startTransition(ANIMATION_FADE_IN_TIME);

		} else {
			imageView.setImageBitmap(bitmap);
		}

		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	public static void start() {
		// Throws NullPointerException before init, as stop does.
		mRequestQueue.start();
	}

	public static void stop() {
		mRequestQueue.stop();
	}

}
