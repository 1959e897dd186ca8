/*
 * Hides the last child whenever the other children no longer fit above it after a size change.
 */
package psdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import annotation.KeepAnnotation;

@KeepAnnotation
public class RSL extends PRL {
    public RSL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int childCount=getChildCount();
        int childrenHeight=0;
        // This sums the measured heights plus vertical margins of every child but the last,
        // skipping GONE ones. Each child's layout params must be MarginLayoutParams, or the cast
        // fails.
        for (int i = 0; i < childCount -1; i++) {
            View view=getChildAt(i);
            if(view.getVisibility()==View.GONE){
                continue;
            }
            ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)view.getLayoutParams();
            childrenHeight+=(view.getMeasuredHeight()+layoutParams.topMargin+layoutParams.bottomMargin);

        }

        View childAt = getChildAt(childCount - 1);

        // For example, h = 1000, a last child 200 tall and others totalling 850 give 850 > 800, so
        // the last child becomes INVISIBLE and still keeps its space.
        if(childrenHeight>h-childAt.getMeasuredHeight()){
            childAt.setVisibility(INVISIBLE);
        }else{
            childAt.setVisibility(VISIBLE);
        }

    }
}
