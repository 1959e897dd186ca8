/*
 * Gives a plain view a background that follows skin configs; XML attributes or setters supply a
 * default color or drawable plus the key names to look up. Theme and operation skins try sources
 * in a fixed order, namely image, gradient, tinted default drawable, then plain color, stop at the
 * first one that succeeds and otherwise fall back to the default background. Operation skins build
 * each key as prefixKey plus an underscore plus the key; theme skins use the keys as given.
 * skinType and the view tag record the type last applied.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.base.Skinnable;
import org.velreren.video.qyskin.utils.DrawableSkinHelper;
import org.velreren.video.qyskin.config.SkinType;

/**
 * 支持动态换肤的View，继承自View
 */
public class SkinView extends View implements Skinnable {

    //默认自定义属性，非换肤生效
    protected int defaultBgColor = -1;//默认背景色
    /**
     * Passed as the base drawable to DrawableSkinHelper.applyDrawableColor for the tinted-drawable
     * source.
     */
    protected Drawable defaultBgDrawable;//默认背景图

    /**
     * Separate instance built from defaultBgDrawable's constant state and set by the default skin;
     * it stays null when there is no drawable or it has no constant state, and then defaultBgColor
     * is used.
     */
    protected Drawable defaultBgDrawableState;

    //配置缓存key
    protected String skinBgColorKey;//背景色key
    /**
     * Gradient is tried only when both the start and end keys are non-empty.
     */
    protected String skinGradientStartColorKey;//渐变色 颜色起点key
    protected String skinGradientEndColorKey;//渐变色 颜色终点key
    /**
     * Used only by operation skins; theme gradients take no direction.
     */
    protected String skinGradientDirectionKey;//渐变方向
    protected String skinBgImageKey;//背景图key
    /**
     * Used only by operation skins, as the first source tried.
     */
    protected String skinBgImageUrlKey;//自运营背景图key
    protected String skinBgDrawableColorKey;//unicolor背景图key

    /**
     * Prepended with an underscore to every key in operation skins; for prefix "home" and key "bg"
     * the lookup key becomes "home_bg".
     */
    protected String prefixKey = "";//key前缀

    /**
     * Shared by every gradient this view builds, for both theme and operation skins; the helper
     * reads and fills it.
     */
    private Map<String, Drawable> drawableCache = new HashMap( 4 );

    //当前换肤类型，初始默认换肤
    protected SkinType skinType = SkinType.TYPE_DEFAULT;

    /**
     * Each constructor ends in initAttributes; this one passes null attributes, so only the
     * declared defaults apply.
     */
    public SkinView (Context context) {
        super( context );
        initAttributes( context, null );
    }

    public SkinView (Context context, AttributeSet attrs) {
        super( context, attrs );
        initAttributes( context, attrs );
    }

    public SkinView (Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        initAttributes( context, attrs );
    }

    /**
     * 初始化自定义属性
     */
    protected void initAttributes (Context context, AttributeSet attrs) {
        // Reads the SkinView styleable set; the array must be recycled after the last read below.
        TypedArray typedArray = context.obtainStyledAttributes( attrs, R.styleable.SkinView);

        // With no attribute the color is -1, which as an ARGB int is opaque white.
        defaultBgColor = typedArray.getColor( R.styleable.SkinView_defaultBackgroundColor, -1 );

        defaultBgDrawable = typedArray.getDrawable( R.styleable.SkinView_defaultBackgroundDrawable );
        // A copy is made only when the drawable has a constant state to build it from.
        if (defaultBgDrawable != null && defaultBgDrawable.getConstantState() != null) {
            defaultBgDrawableState = defaultBgDrawable.getConstantState().newDrawable();
        }

        skinBgColorKey = typedArray.getString( R.styleable.SkinView_skinBackgroundColor );

        skinGradientStartColorKey = typedArray.getString( R.styleable.SkinView_skinGradientStartColor );
        skinGradientEndColorKey = typedArray.getString( R.styleable.SkinView_skinGradientEndColor );
        skinGradientDirectionKey = typedArray.getString( R.styleable.SkinView_skinGradientDirection );
        skinBgImageKey = typedArray.getString( R.styleable.SkinView_skinBackgroundImage );
        skinBgImageUrlKey = typedArray.getString( R.styleable.SkinView_skinBackgroundImageUrl );
        skinBgDrawableColorKey = typedArray.getString( R.styleable.SkinView_skinBackgroundDrawableColor );
        typedArray.recycle();
    }

    @Override
    public void apply (SkinConfig config) {
        if (config == null) {
            return;
        }
        // The tag is set to the incoming type before dispatch, so an unhandled type still changes
        // the tag but not the background or skinType.
        setTag( config.getType() );
        switch (config.getType()) {
            //主题换肤
            case TYPE_THEME:
                this.applyThemeSkin( config );
                break;
            //运营换肤
            case TYPE_OPERATION:
                this.applyOperationSkin( config );
                break;
            //默认换肤
            case TYPE_DEFAULT:
                this.applyDefaultSkin();
                break;
            default:
                break;
        }
    }

    /**
     * 应用主题换肤，针对部分样式设置，覆盖应用默认换肤
     */
    protected void applyThemeSkin (SkinConfig config) {
        // Theme keys are used without prefixKey.
        skinType = SkinType.TYPE_THEME;

        //先设置背景图
        if (!TextUtils.isEmpty( skinBgImageKey )) {
            Drawable drawable = DrawableSkinHelper.getDrawable( config, skinBgImageKey );
            if (drawable != null) {
                // Returning here means lower-priority sources are skipped: with both an image key
                // and a color key set, the color is never applied.
                setBackgroundDrawable( drawable );
                return;
            }
        }
        //再设置渐变色
        if (!TextUtils.isEmpty( skinGradientStartColorKey ) && !TextUtils.isEmpty( skinGradientEndColorKey )) {
            Drawable drawable = DrawableSkinHelper.createGradientDrawable( config, drawableCache, skinGradientStartColorKey, skinGradientEndColorKey );
            if (drawable != null) {
                setBackgroundDrawable( drawable );
                return;
            }
        }
        //设置unicolor背景图
        if (!TextUtils.isEmpty( skinBgDrawableColorKey ) && DrawableSkinHelper.applyDrawableColor( config, this, defaultBgDrawable, skinBgDrawableColorKey )) {
            return;
        }
        //最后设置背景色
        if (!TextUtils.isEmpty( skinBgColorKey ) && DrawableSkinHelper.applyBgColor( config, this, skinBgColorKey )) {
            return;
        }
        //如果都没有配置，使用默认换肤
        this.applyDefaultSkin();
    }

    /**
     * 应用运营换肤，针对部分样式设置，覆盖应用默认换肤
     */
    protected void applyOperationSkin (SkinConfig config) {
        skinType = SkinType.TYPE_OPERATION;
        // Built before anything else from the prefixed start and end keys with the helper's
        // default orientation, then handed to applyImage with the url key; it is null when either
        // gradient key is missing.
        Drawable drawable = getGradientDrawable( config );

        //先设置url内容
        if (!TextUtils.isEmpty( skinBgImageUrlKey )) {
            if (DrawableSkinHelper.applyImage( config, this, prefixKey + "_" + skinBgImageUrlKey, drawable )) {
                return;
            }
        }
        //再设置渐变色
        if (!TextUtils.isEmpty( skinGradientStartColorKey ) && !TextUtils.isEmpty( skinGradientEndColorKey )) {
            // Orientation comes from the prefixed direction key when that key name is set,
            // otherwise top-to-bottom.
            Drawable drawableTmp = DrawableSkinHelper.createGradientDrawable( config, drawableCache,
                    prefixKey + "_" + skinGradientStartColorKey, prefixKey + "_" + skinGradientEndColorKey,
                    !TextUtils.isEmpty( skinGradientDirectionKey ) ? getOrientation( config, prefixKey + "_" + skinGradientDirectionKey )
                            : GradientDrawable.Orientation.TOP_BOTTOM );
            if (drawableTmp != null) {
                setBackgroundDrawable( drawableTmp );
                return;
            }
        }
        //设置unicolor背景图
        if (!TextUtils.isEmpty( skinBgDrawableColorKey ) && DrawableSkinHelper.applyDrawableColor( config, this, defaultBgDrawable, prefixKey + "_" + skinBgDrawableColorKey )) {
            return;
        }
        //最后设置背景色
        if (!TextUtils.isEmpty( skinBgColorKey ) && DrawableSkinHelper.applyBgColor( config, this, prefixKey + "_" + skinBgColorKey )) {
            return;
        }
        //如果都没有配置，使用默认换肤
        this.applyDefaultSkin();

    }

    /**
     * Only the exact string "0" gives left-to-right; any other value, including a missing one,
     * gives top-to-bottom.
     */
    private GradientDrawable.Orientation getOrientation (SkinConfig config, String key) {
        GradientDrawable.Orientation Orientation_Left_Right = GradientDrawable.Orientation.LEFT_RIGHT;//水平方向
        GradientDrawable.Orientation ORIENTATION_TO_BOTTOM = GradientDrawable.Orientation.TOP_BOTTOM;//垂直方向

        String direction = config.getStringValue( key );
        if ("0".equals( direction )) {
            return Orientation_Left_Right;
        } else {
            return ORIENTATION_TO_BOTTOM;
        }
    }

    private Drawable getGradientDrawable (SkinConfig config) {
        if (!TextUtils.isEmpty( skinGradientStartColorKey ) && !TextUtils.isEmpty( skinGradientEndColorKey )) {
            return DrawableSkinHelper.createGradientDrawable( config, drawableCache,
                    prefixKey + "_" + skinGradientStartColorKey, prefixKey + "_" + skinGradientEndColorKey );
        }
        return null;
    }

    /**
     * 应用默认换肤：背景色/背景图
     */
    protected void applyDefaultSkin () {
        // Resets both skinType and the tag, so a theme or operation skin falling back here reports
        // the default type.
        skinType = SkinType.TYPE_DEFAULT;
        setTag( SkinType.TYPE_DEFAULT );
        // A default drawable wins over defaultBgColor whenever its copy exists.
        if (defaultBgDrawableState != null) {
            setBackgroundDrawable( defaultBgDrawableState );
        } else {
            setBackgroundColor( defaultBgColor );
        }
    }

    /**
     * Setters take effect on the next apply, not at once.
     */
    public void setDefaultBgColor (int defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
    }

    public void setDefaultBgDrawable (Drawable defaultBgDrawable) {
        this.defaultBgDrawable = defaultBgDrawable;
        // If the new drawable has no constant state, the previous copy in defaultBgDrawableState
        // stays and is still what the default skin shows.
        if (defaultBgDrawable.getConstantState() != null) {
            defaultBgDrawableState = defaultBgDrawable.getConstantState().newDrawable();
        }
    }

    public void setSkinBgColorKey (String skinBgColorKey) {
        this.skinBgColorKey = skinBgColorKey;
    }

    public void setSkinGradientStartColorKey (String skinGradientStartColorKey) {
        this.skinGradientStartColorKey = skinGradientStartColorKey;
    }

    public void setSkinGradientEndColorKey (String skinGradientEndColorKey) {
        this.skinGradientEndColorKey = skinGradientEndColorKey;
    }

    public void setSkinBgImageKey (String skinBgImageKey) {
        this.skinBgImageKey = skinBgImageKey;
    }

    public void setSkinBgImageUrlKey (String skinBgImageUrlKey) {
        this.skinBgImageUrlKey = skinBgImageUrlKey;
    }

    public void setSkinBgDrawableColorKey (String skinBgDrawableColorKey) {
        this.skinBgDrawableColorKey = skinBgDrawableColorKey;
    }

    /**
     * Affects only operation-skin lookups.
     */
    public void setPrefixKey (String prefixKey) {
        this.prefixKey = prefixKey;
    }
}
