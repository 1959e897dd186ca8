/*
 * Lists photo albums in an AdapterView, each row showing the album name, its count and a cover
 * thumbnail. Thumbnails load through the adapter's own BitmapCache. The image view's tag holds the
 * path the row last asked for, and the callback only sets a bitmap whose path still matches, so a
 * recycled row does not show another album's picture.
 */
package com.velreren.live.push.ui.main.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.live.push.ui.R;
import com.velreren.live.push.ui.utils.ContextUtils;

import java.util.List;

public class PhotoAlbumAdapter extends BaseAdapter {
    public class ViewHolder {
        public ImageView mImage;
        public ImageView mArrow;
        public TextView mName;
        public TextView mCount;
    }

    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                               Object... params) {
            if (imageView == null || bitmap == null) {
                return;
            }

            // params[0] is the origin URI that BitmapCache passes, which getView sets to the same
            // path as the tag.
            String path = (String) params[0];
            if (path == null || !path.equals((String) imageView.getTag())) {
                return;
            }
            imageView.setImageBitmap(bitmap);
        }
    };

    private BitmapCache mCache;
    private List<ImageBucket> mListData;

    public PhotoAlbumAdapter(Context context, List<ImageBucket> listData) {
        mListData = listData;
        mCache = new BitmapCache();
    }
    @Override
    public int getCount() {
        if (mListData != null) {
            return mListData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when there is no recycled one; its holder is kept in the row's
        // tag and reused after that.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(ContextUtils.Companion.getContext()).inflate(
                    R.layout.pu_layout_photo_upload_item,
                    null);
            viewHolder.mImage = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.mArrow = (ImageView) convertView.findViewById(R.id.arrow);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.mCount = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getCount returns 0 when mListData is null, so getView is only asked for positions within
        // a non-null list.
        ImageBucket imageBucket = mListData.get(position);
        viewHolder.mName.setText(imageBucket.getBucketName());
        // Appending "" makes a String; passing the int would call setText(int), which treats it as
        // a resource id.
        viewHolder.mCount.setText(imageBucket.getCount() + "");
        if (imageBucket.getImageList() != null
                && imageBucket.getImageList().size() > 0) {
            // The first image's id becomes the thumb URI used on Android 10 and later, while the
            // last image's path becomes the tag, cache key and origin path used on older versions.
            String uri = imageBucket.getImageList().get(0).getImageId();
            String path = imageBucket.getImageList().get(0).getThumbnailPath();
            path = imageBucket.getImageList().get(imageBucket.getImageList().size() - 1).getImagePath();
            viewHolder.mImage.setTag(path);

            // filePath is null, so BitmapCache treats the load as non-local and keys it by this
            // path.
            mCache.displayBmp(viewHolder.mImage, uri, null, path, callback);
        } else {
            // Empty albums clear the image so a recycled row shows no stale cover.
            viewHolder.mImage.setImageBitmap(null);
        }

        return convertView;
    }

}
