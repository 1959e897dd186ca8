package arealist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;

/**
 * The section headers of the area-code list: a header row above the first hot region ("Hot") and
 * above the first region of each index letter.
 */
public class RegionItemDecoration extends RecyclerView.ItemDecoration {

    static final String HOT_TITLE = "Hot";

    private final List<Region> mRegions;
    private final List<Region> mHotRegions;
    private final int mHeaderHeight;
    private final int mPadding;
    private final Paint mBackgroundPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RegionItemDecoration(Context context, List<Region> regions, List<Region> hotRegions, boolean isLite) {
        this.mRegions = regions;
        this.mHotRegions = hotRegions;
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (28 * density);
        mPadding = (int) (16 * density);
        mBackgroundPaint.setColor(isLite ? Color.parseColor("#FFF7F7F7") : Color.parseColor("#FFF0F0F0"));
        mTextPaint.setColor(Color.parseColor("#FF666666"));
        mTextPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    String sectionOf(int position) {
        if (position < 0 || position >= mRegions.size()) {
            return null;
        }
        Region region = mRegions.get(position);
        return mHotRegions != null && mHotRegions.contains(region) ? HOT_TITLE : region.letter;
    }

    boolean startsSection(int position) {
        String section = sectionOf(position);
        return section != null && (position == 0 || !section.equals(sectionOf(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsSection(position) ? mHeaderHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsSection(position)) {
                continue;
            }
            int bottom = child.getTop();
            int top = bottom - mHeaderHeight;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom, mBackgroundPaint);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float baseline = top + (mHeaderHeight - fm.bottom - fm.top) / 2f;
            c.drawText(sectionOf(position), parent.getPaddingLeft() + mPadding, baseline, mTextPaint);
        }
    }
}
