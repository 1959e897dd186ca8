/*
 * Turns image files into bitmaps through Fresco and lays them as drawable spans over matching
 * tokens in text. applyImageSpans finds tokens with a SpanResourceSource pattern, maps each token
 * to a file and hands the list to loadBitmaps, which zips one loadBitmap stream per path into an
 * array. loadBitmap serves from the shared static reference cache when it can, and otherwise
 * fetches and decodes the image and caches the reference it gets. Results are observed on the main
 * thread, and clearCache closes the cached references.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.DensityUtil;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import ui.span.CenteredDrawableSpan;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class SpanImageLoader {

    /**
     * Shared by every call: maps a file path or URI string to its decoded image reference, which
     * stays open until clearCache.
     */
    private static final ImageRefCache referenceCache = new ImageRefCache();

    /**
     * Animated images yield a new bitmap with their last frame drawn into it. Static images yield
     * the bitmap inside the reference, which belongs to that reference. Any other image type, or
     * an animation with zero frames, gives null.
     */
    private static Bitmap toBitmap(CloseableImage closeableImage) {
        if (closeableImage instanceof CloseableAnimatedImage) {
            CloseableAnimatedImage closeableAniImage = (CloseableAnimatedImage) closeableImage;
            if (closeableAniImage.getImage().getFrameCount() > 0) {
                AnimatedImageFrame frame = closeableAniImage.getImage().getFrame(closeableAniImage.getImage().getFrameCount() - 1);
                Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.TRANSPARENT);
                bitmap.setHasAlpha(true);
                frame.renderFrame(frame.getWidth(), frame.getHeight(), bitmap);
                return bitmap;
            }
        } else if (closeableImage instanceof CloseableStaticBitmap) {
            return ((CloseableStaticBitmap) closeableImage).getUnderlyingBitmap();
        }
        return null;
    }

    /**
     * Fixes the span height at 20dp and scales the width to keep the aspect ratio. At 60 px per
     * 20dp, a 40x20 bitmap gives 60*40/20 = 120 px wide by 60 px high; multiplying before dividing
     * keeps integer precision.
     */
    public static CenteredDrawableSpan createSpanDrawable(Context context, Bitmap bitmap) {
        CenteredDrawableSpan span = new CenteredDrawableSpan(context, bitmap, DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F));
        span.resize(DensityUtil.dpToPx(20.0F) * bitmap.getWidth() / bitmap.getHeight(), DensityUtil.dpToPx(20.0F));
        return span;
    }

    public static Observable<Bitmap[]> loadBitmaps(Context context, List<String> filePaths) {
        List<Observable<Bitmap>> observables = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            observables.add(loadBitmap(context, filePaths.get(i)));
        }
        // zipIterable waits until every source has emitted once, then packs those items in list
        // order, so bitmaps[i] matches filePaths.get(i); an empty list gives no array.
        return Observable.zipIterable(observables, new Function<Object[], Bitmap[]>() {
            @Override
            public Bitmap[] apply(Object[] objects) throws Exception {
                Bitmap[] bitmaps = new Bitmap[objects.length];
                for (int i = 0; i < objects.length; i++) {
                    bitmaps[i] = (Bitmap) objects[i];
                }
                return bitmaps;
            }
        }, false, Observable.bufferSize())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Bitmap> loadBitmap(Context context, String filePath) {
        CloseableReference<CloseableImage> closeableReference = referenceCache.get(filePath);
        if (closeableReference != null) {
            CloseableImage closeableImage = closeableReference.get();
            return Observable.just(toBitmap(closeableImage));
        }
        return Observable.<Bitmap>create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> emitter) throws Exception {
                File file = new File(filePath);
                Uri uri = null;
                // An existing local path becomes a file URI; anything else is parsed as a URI
                // string.
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                } else {
                    uri = Uri.parse(filePath);
                }
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
                ImageDecodeOptionsBuilder optionsBuilder = new ImageDecodeOptionsBuilder().setDecodeAllFrames(true).setBitmapConfig(Bitmap.Config.ARGB_8888);
                builder.setImageDecodeOptions(new ImageDecodeOptions(optionsBuilder));
                // Callbacks run on the UI thread executor. A new result is cached under the path
                // before its bitmap is emitted, and put keeps the earlier reference if the path is
                // already stored.
                ImagePipelineFactory.getInstance().getImagePipeline()
                        .fetchDecodedImage(builder.build(), context)
                        .subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                            @Override
                            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                referenceCache.put(filePath, dataSource.getResult());
                                CloseableReference<CloseableImage> closeableReference = dataSource.getResult();
                                CloseableImage closeableImage = closeableReference.get();
                                emitter.onNext(toBitmap(closeableImage));

                            }

                            @Override
                            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                            }
                        }, UiThreadImmediateExecutorService.getInstance());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Closes and drops every cached reference, so later loads go through Fresco again; bitmaps
     * taken earlier from static images come from references that are now closed.
     */
    public static void clearCache() {
        referenceCache.clear();
    }

    /**
     * Returns true once at least one token maps to an existing file and loading has started; the
     * spans and setText follow later on the main thread. Returns false, leaving the text
     * untouched, when the source is null or not prepared or no token qualifies.
     */
    public static boolean applyImageSpans(TextView textView, SpannableString text, SpanResourceSource spanResourceSource) {
        if (spanResourceSource != null && spanResourceSource.isPrepared()) {
            final SparseArray<String> spans = new SparseArray<>();
            final List<String> resourceList = new ArrayList<>();
            Pattern pattern = Pattern.compile(spanResourceSource.getRegularE());
            Matcher matcher = pattern.matcher(text.toString());
            while (matcher.find()) {
                String spanKey = matcher.group();
                // The key drops the match's first and last characters, so "[smile]" looks up
                // "smile"; a match shorter than two characters makes substring throw.
                String resKey = spanKey.substring(1, spanKey.length() - 1);
                String fileUrl = spanResourceSource.getResource(resKey, false);
                if (!TextUtils.isEmpty(fileUrl) && new File(fileUrl).exists()) {
                    // Match starts grow with each find, so append keeps the keys sorted and index
                    // i lines up with resourceList and later with bitmaps[i].
                    spans.append(matcher.start(), spanKey);
                    resourceList.add(fileUrl);
                }
            }
            if (spans.size() > 0) {
                loadBitmaps(textView.getContext(), resourceList).subscribe(new Consumer<Bitmap[]>() {
                    @Override
                    public void accept(Bitmap[] bitmaps) throws Exception {
                        for (int i = 0; i < bitmaps.length; i++) {
                            text.setSpan(createSpanDrawable(textView.getContext(), bitmaps[i]), spans.keyAt(i), spans.keyAt(i) + spans.valueAt(i).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (textView != null)
                            textView.setText(text);
                    }
                });
                return true;
            }
        }
        return false;
    }
}
