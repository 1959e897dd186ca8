/*
 * Loads images into ImageViews with Picasso, and queries or fills the disk cache with Fresco. The
 * load methods build a request through UrlRequestFactory, add an optional placeholder and no-fade
 * setting, and pass it to intoView. intoView blurs thumbnails and forwards results to
 * defaultCallback. getCachedFile, isCached and prefetch use Fresco's pipeline with a
 * SimpleCacheKey made from the URL.
 */
package app.ui2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import image.blur.BlurTransformation;

import java.io.File;

public class ImageLoader2 {

	/**
	 * Starts null, and intoView skips a null callback, so load results are not reported to any
	 * callback.
	 */
	private static Callback2 defaultCallback = null;

	private static RequestCreator applyNoFade(RequestCreator creator, final boolean noFade) {
		if (noFade) {
			creator.noFade();
		}
		return creator;
	}

	/**
	 * Calls loadImage with placeholder 0 (none) and with fading turned off.
	 */
	public static void load(ImageView target, final String url) {
		loadWithPlaceholder(target, url, 0);
	}

	public static void loadWithPlaceholder(ImageView target, final String url, final int placeHolderId) {
		loadImage(target, url, placeHolderId, true);
	}

	public static void loadImage(ImageView target, final String url, final int placeHolderId,
			final boolean noFade) {
		// A null target is ignored here, but the thumbnail methods call target.getContext()
		// without this check.
		if (target == null) {
			return;
		}
		RequestCreator creator = buildRequest(new UrlRequestFactory(target.getContext(), url), placeHolderId);
		applyNoFade(creator, noFade);
		intoView(creator, target, defaultCallback, false);
	}

	public static void loadThumbnail(ImageView target, final String url) {
		// Thumbnails are passed with blur set to true, so they are shrunk to 180 by 180 and
		// blurred.
		intoView(buildRequest(new UrlRequestFactory(target.getContext(), url), 0), target,
										  defaultCallback, true);
	}

	public static void loadThumbnailWithPlaceholder(ImageView target, final String url,
			final int placeHolderId) {
		intoView(buildRequest(new UrlRequestFactory(target.getContext(), url), placeHolderId), target,
										  defaultCallback, true);
	}

	///////////////////////////////////////////////////////////////////////////
	// Helper
	///////////////////////////////////////////////////////////////////////////
	private interface RequestFactory {
		RequestCreator create();
	}

	private static RequestCreator buildRequest(RequestFactory factory, final int placeHolderId) {
		RequestCreator creator = factory.create();
		// Only a positive resource id is used; 0 means no placeholder.
		if (placeHolderId > 0) {
			creator.placeholder(placeHolderId);
		}
		return creator;
	}

	private static class UrlRequestFactory implements RequestFactory {
		private Context context;
		private String url;

		public UrlRequestFactory(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		/**
		 * Picasso rejects an empty path but accepts null and shows only the placeholder, so an
		 * empty URL is turned into null.
		 */
		private String nullIfEmpty(String url) {
			if ("".equals(url)) {
				return null;
			}
			return url;
		}

		@Override
		public RequestCreator create() {
			return Picasso.with(context).load(nullIfEmpty(url));
		}
	}

	public static File getCachedFile(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		SimpleCacheKey imageCacheKey = new SimpleCacheKey(url);
		// The file is returned only if the main file cache holds the key and stores it as a
		// FileBinaryResource; otherwise the result is null.
		if (Fresco.getImagePipelineFactory().getMainFileCache().hasKey(imageCacheKey)) {
			BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache()
					.getResource(imageCacheKey);
			if (resource instanceof FileBinaryResource) {
				return ((FileBinaryResource) resource).getFile();
			}
		}
		return null;
	}

	public static boolean isCached(String url) {

		// The buffered disk cache is checked first, and the file cache only if this check misses.
		boolean main = Fresco.getImagePipelineFactory().getMainBufferedDiskCache()
				.containsSync(new SimpleCacheKey(url));
		if (main) {
			return true;
		} else {
			return Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(url));
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Callback
	///////////////////////////////////////////////////////////////////////////

	public interface Callback2 {
		void onSuccess();

		void onError();
	}

	private static RequestCreator intoView(RequestCreator creator, ImageView target,
			final Callback2 callback, boolean blur) {
		// Resizing to 180 by 180 before BlurTransformation keeps the blur working on a small
		// bitmap.
		if (blur) {
			creator.resize(180, 180);
			creator.transform(new BlurTransformation(target.getContext()));
		}
		creator
				.into(target, new com.squareup.picasso.Callback() {
					@Override
					public void onError() {
						if (callback != null) {
							callback.onError();
						}
					}

					@Override
					public void onSuccess() {
						if (callback != null) {
							callback.onSuccess();
						}
					}
				});
		return creator;
	}


	public static void prefetch(String url, final Callback2 callback) {
		// An empty URL returns without calling either callback method.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (!isCached(url)) {
			// FULL_FETCH lets the request go to the network when the image is not in any cache.
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(Uri.parse(url))
					.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
					.build();
			DataSource<Void> listener =
					Fresco.getImagePipeline().prefetchToDiskCache(request, null);
			// The subscriber runs on the UI thread through UiThreadImmediateExecutorService, so
			// callback methods can update views.
			listener.subscribe(new BaseDataSubscriber<Void>() {
				@Override
				protected void onNewResultImpl(DataSource<Void> dataSource) {
					if (callback != null) {
						callback.onSuccess();
					}
				}

				@Override
				protected void onFailureImpl(DataSource<Void> dataSource) {
					if (callback != null) {
						callback.onError();
					}
				}
			}, UiThreadImmediateExecutorService.getInstance());
		} else {
			// An image that is already cached reports success right away, on the caller's thread.
			if (callback != null) {
				callback.onSuccess();
			}
		}
	}
}
