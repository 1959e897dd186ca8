/*
 * A QiyiDraweeView subtype that adds no behavior: each constructor forwards its arguments
 * unchanged to the matching superclass constructor, and KeepAnnotation marks the class.
 */
package psdk.view;

import android.content.Context;
import android.util.AttributeSet;

import annotation.KeepAnnotation;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

import org.velreren.basecore.widget.QiyiDraweeView;

@KeepAnnotation
public class PDV extends QiyiDraweeView {
    /**
     * Takes a prebuilt Drawee hierarchy instead of one inflated from attributes.
     */
    public PDV(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public PDV(Context context) {
        super(context);
    }

    public PDV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PDV(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
