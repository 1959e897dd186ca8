/*
 * Shows a title bar whose back logo, background, title text and menu icons are restyled each time
 * a skin config is applied. apply chooses by config type: a theme config fetches colors and images
 * by key through SkinApplier, while a default config uses built-in drawables and colors picked by
 * the needUI2020, needUI2019 and needOpacityUI2019 flags, checked in that order so the 2020 style
 * wins. The flags and the only-logo switch are set by callers beforehand and are read on the next
 * apply. updateNightModeUI repaints just the default background, and only while the global skin is
 * of the default type.
 */
package org.velreren.video.qyskin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.baselib.utils.resource.ResourceTool;
import com.velreren.baselib.utils.ui.ScreenUtils;

import org.velreren.basecore.widget.Titlebar;
import org.velreren.context.theme.DarkThemeChecker;
import org.velreren.video.qyskin.SkinManager;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.base.Skinnable;
import org.velreren.video.qyskin.utils.SkinApplier;
import org.velreren.video.qyskin.config.SkinScope;
import org.velreren.video.qyskin.config.SkinType;

public class SkinTitleBar extends Titlebar implements Skinnable {

    private boolean needUI2019 = false;     //是否需要换肤成UI2019样式的底色
    /**
     * True only after setNeedOpacityUI2019 or setNeedOpacityNewUI, which always set needUI2019 to
     * the same value; when on, the default background uses the translucent gradient instead of the
     * plain 2019 gradient.
     */
    private boolean needOpacityUI2019 = false;
    private boolean needUI2020 = false;     //是否需要换肤成UI2020样式的底色
    /**
     * Passed to setBackgroundColor when no style flag is on; each constructor fills it from
     * title_bar_bg_color and setTitlebarBackground overwrites it with its argument.
     */
    private int mDefaultBgColor;
    /**
     * When true, both theme and default skins leave the background and menu untouched; the default
     * skin still sets the title color.
     */
    private boolean mOnlyLogoView = false;

    /**
     * 5.5dp converted to pixels once, when the class loads; used as equal padding on all four
     * sides of the 2020-style back and menu icons.
     */
    private static final int UI_2020_PADDING = ScreenUtils.dipToPx( 5.5f);
    /**
     * Every constructor reads the same default color after super, so mDefaultBgColor is set
     * whichever constructor inflation uses.
     */
    public SkinTitleBar (Context context) {
        super( context );
        mDefaultBgColor = androidx.core.content.ContextCompat.getColor( getContext(), org.velreren.video.qyskin. R.color.title_bar_bg_color );
    }

    public SkinTitleBar (Context context, AttributeSet attrs) {
        super( context, attrs );
        mDefaultBgColor = androidx.core.content.ContextCompat.getColor( getContext(), org.velreren.video.qyskin. R.color.title_bar_bg_color );
    }

    public SkinTitleBar (Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        mDefaultBgColor = androidx.core.content.ContextCompat.getColor( getContext(), org.velreren.video.qyskin. R.color.title_bar_bg_color );
    }

    /**
     * Marked for API 21 because it calls the four-argument View constructor, which only exists
     * from that level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SkinTitleBar (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super( context, attrs, defStyleAttr, defStyleRes );
        mDefaultBgColor = androidx.core.content.ContextCompat.getColor( getContext(), org.velreren.video.qyskin. R.color.title_bar_bg_color );
    }

    /**
     * 控制换肤生效范围，为true时只更新logo
     */
    public void setOnlyLogoView (boolean onlyLogoView) {
        // Read on the next apply call; nothing is restyled here.
        this.mOnlyLogoView = onlyLogoView;
    }


    @Override
    public void setTitlebarBackground (int resId) {
        super.setTitlebarBackground( resId );

        // Kept so that a later default skin, with no style flag set, passes this same value to
        // setBackgroundColor.
        this.mDefaultBgColor = resId;
    }

    @Override
    public void apply (SkinConfig config) {
        // A null config is ignored and the current styling stays; any type other than theme or
        // default, such as operation, also changes nothing.
        if (config == null) {
            return;
        }
        switch (config.getType()) {
            case TYPE_THEME:
                this.applyThemeSkin( config );
                break;
            case TYPE_DEFAULT:
                this.applyDefaultSkin();
                break;
            default:
                break;
        }
    }

    /**
     * 应用换肤
     */
    private void applyThemeSkin (SkinConfig config) {
        //自定义logo时，不更改logo相关样式
        if (!mIsCustomLogo) {
            //返回鍵
            mLogoView.setPadding( 0, 0, 0, 0 );
            // Padding is cleared first because the default skin may have left UI_2020_PADDING on
            // the logo, which would shrink the themed back icon.
            SkinApplier.apply( mLogoView, config, "title_back" );
        }
        // The title, background and menu are themed only when the only-logo switch is off; the
        // logo is handled above regardless of it.
        if (!mOnlyLogoView) {
            SkinApplier.apply( this, config.getValue( "topBarBgColor" ) );
            SkinApplier.apply( mTitleView, config.getValue( "titleTextColor" ) );
            // Text children get the "titleBarTextColor" value; image children are matched by
            // resource id, and an image matching none of the ids below keeps its current icon.
            for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
                View view = mMenuContainer.getChildAt( i );
                if (view instanceof TextView) {
                    SkinApplier.apply( (TextView) view, config.getValue( "titleBarTextColor" ) );
                } else if (view instanceof ImageView) {
                    // All ids are looked up by resource name again for each image child. Note the
                    // similar names: searchId holds the "title_bar_scan_help" id, while searchID
                    // holds the "title_bar_search" id.
                    int searchId = ResourceTool.getIdByName( "title_bar_scan_help" );
                    int helpId = ResourceTool.getIdByName( "title_bar_feedback_help" );

                    int searchID = ResourceTool.getIdByName( "title_bar_search" );
                    int commonShareID = ResourceTool.getIdByName( "title_bar_common_share" );
                    int shareID = ResourceTool.getIdByName( "title_bar_share" );
                    int localScanId = ResourceTool.getIdByName( "phone_localvideo_scan" );
                    int localDelId = ResourceTool.getIdByName( "phone_localvideo_del" );
                    int filterID = ResourceTool.getIdByName( "title_bar_filter" );
                    int actionDotMoreId = ResourceTool.getIdByName( "title_bar_dot_more" );

                    if (view.getId() == searchID) {
                        SkinApplier.apply( (ImageView) view, config, "search_root" );
                    } else if (view.getId() == commonShareID || view.getId() == shareID) {
                        SkinApplier.apply( (ImageView) view, config, "top_channel_share" );
                    } else if (view.getId() == searchId) {
                        SkinApplier.apply( (ImageView) view, config, "scan_help" );
                    } else if (view.getId() == helpId) {
                        SkinApplier.apply( (ImageView) view, config, "feedback_help" );
                    } else if (view.getId() == localScanId) {
                        SkinApplier.apply( (ImageView) view, config, "phone_search_scanning_n" );
                    } else if (view.getId() == localDelId) {
                        SkinApplier.apply( (ImageView) view, config, "phone_offline_delete_n" );
                    } else if (view.getId() == filterID) {
                        SkinApplier.apply( (ImageView) view, config, "top_cateLib_more" );
                    } else if (view.getId() == actionDotMoreId) {
                        SkinApplier.apply( (ImageView) view, config, "action_dot_more" );
                    }
                }

            }
        }
    }

    /**
     * 设置默认样式
     */
    private void applyDefaultSkin () {
        //自定义logo时，不更改logo相关样式
        if (!mIsCustomLogo) {
            //返回
            if (needUI2020) {
                // The 2020 back icon gets UI_2020_PADDING; the 2019 and legacy icons reset padding
                // to zero, so switching away from 2020 removes it.
                mLogoView.setImageResource( org.velreren.video.qyskin.R.drawable.phone_title_bar_back_ui_2020 );
                mLogoView.setPadding( UI_2020_PADDING, UI_2020_PADDING, UI_2020_PADDING, UI_2020_PADDING );
            } else if (needUI2019) {
                mLogoView.setImageResource( org.velreren.video.qyskin.R.drawable.phone_title_bar_back_normal_new );
                mLogoView.setPadding( 0, 0, 0, 0 );
            } else {
                mLogoView.setImageResource( org.velreren.video.qyskin.R.drawable.phone_title_bar_back_normal );
                mLogoView.setPadding( 0, 0, 0, 0 );
            }
            // The same back background drawable is used for all three styles.
            mLogoView.setBackgroundResource( org.velreren.video.qyskin.R.drawable.title_bar_back_bg_dark );
        }
        // Unlike the theme skin, the title color below is set outside this check, so it is reset
        // even in only-logo mode.
        if (!mOnlyLogoView) {

            //背景
            setDefaultTitleBarBackground();
            //右侧按钮
            setDefaultMenuContainer();
        }
        //标题
        if (needUI2020) {
            // Title color depends only on the 2020 flag; the 2019 and legacy styles share
            // color_gray_7_3.
            mTitleView.setTextColor( androidx.core.content.ContextCompat.getColor( getContext(), org.velreren.video.qyskin. R.color.base_level1_CLR ) );
        } else {
            mTitleView.setTextColor( androidx.core.content.ContextCompat.getColor( getContext(), org.velreren.video.qyskin. R.color.color_gray_7_3 ) );
        }
    }

    /**
     * Text children get mMenuItemTextColor back. Image children count only if their tag is an
     * Integer, taken as an index into the popup menu, whose item icon is put back on the view; in
     * 2020 or 2019 mode the search and filter buttons get fixed drawables instead.
     */
    private void setDefaultMenuContainer () {
        for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
            View view = mMenuContainer.getChildAt( i );
            if (view instanceof TextView) {
                ((TextView) view).setTextColor( mMenuItemTextColor );
            } else if (view instanceof ImageView && view.getTag() instanceof Integer) {
                Menu menu = mPopupMenu.getMenu();
                int index = (Integer) view.getTag();

                if (needUI2020) {
                    int searchId = ResourceTool.getIdByName( "title_bar_search" );
                    int filterId = ResourceTool.getIdByName( "title_bar_filter" );
                    if (view.getId() == searchId) {
                        ((ImageView) view).setImageResource( org.velreren.video.qyskin. R.drawable.title_bar_search_ui_2020 );
                        view.setPadding( UI_2020_PADDING, UI_2020_PADDING, UI_2020_PADDING, UI_2020_PADDING );
                        // continue skips the popup-menu icon restore below, which would otherwise
                        // replace the fixed drawable just set.
                        continue;
                    } else if (view.getId() == filterId) {
                        ((ImageView) view).setImageResource( org.velreren.video.qyskin.R.drawable.category_filter_icon_2020 );
                        view.setPadding( UI_2020_PADDING, UI_2020_PADDING, UI_2020_PADDING, UI_2020_PADDING );
                        continue;
                    }

                } else if (needUI2019) {
                    int searchId = ResourceTool.getIdByName( "title_bar_search" );
                    int filterId = ResourceTool.getIdByName( "title_bar_filter" );
                    if (view.getId() == searchId) {
                        ((ImageView) view).setImageResource( org.velreren.video.qyskin. R.drawable.title_bar_search_new );
                        view.setPadding( 0, 0, 0, 0 );
                        continue;
                    } else if (view.getId() == filterId) {
                        ((ImageView) view).setImageResource( org.velreren.video.qyskin. R.drawable.category_filter_icon_new );
                        continue;
                    }
                }
                // Bounds check on the tag index: with a menu of 3 items, tag 3 or -1 is skipped;
                // an item with no icon also leaves the current image.
                if (menu != null && index >= 0 && index < menu.size()) {
                    MenuItem item = menu.getItem( index );
                    if (item != null && item.getIcon() != null) {
                        ((ImageView) view).setImageDrawable( item.getIcon() );
                    }
                }
            }
        }
    }

    /**
     * setNeedUI2019 and setNeedNewUI set the same flag; neither touches needOpacityUI2019, so that
     * flag is cleared only by passing false to one of the opacity setters.
     */
    public void setNeedUI2019 (boolean needUI2019) {
        this.needUI2019 = needUI2019;
    }

    /**
     * Sets both flags to the argument, so true turns on the translucent 2019 background and false
     * turns off both the 2019 and opacity styles.
     */
    public void setNeedOpacityUI2019 (boolean needUI2019) {
        // 本身需要ui2019
        this.needUI2019 = needUI2019;

        // 同时带有透明效果
        this.needOpacityUI2019 = needUI2019;

    }

    public void setNeedNewUI (boolean needUI2019) {
        this.needUI2019 = needUI2019;
    }

    /**
     * Same effect as setNeedOpacityUI2019.
     */
    public void setNeedOpacityNewUI (boolean needUI2019) {
        // 本身需要ui2019
        this.needUI2019 = needUI2019;

        // 同时带有透明效果
        this.needOpacityUI2019 = needUI2019;

    }

    /**
     * The flag is used on the next apply; the title typeface, though, is set to bold at once on
     * every call, whatever the argument, and nothing here sets it back.
     */
    public void setNeedUI2020 (boolean needUI2020) {
        this.needUI2020 = needUI2020;

        if (this.mTitleView != null) {
            this.mTitleView.setTypeface( Typeface.defaultFromStyle( Typeface.BOLD ) );
        }
    }

    /**
     * 设置背景
     */
    private void setDefaultTitleBarBackground () {
        DarkThemeChecker.updateTheme( getContext() );
        // Checked in order: 2020 solid color, translucent gradient, 2019 gradient, then
        // mDefaultBgColor; with both the 2020 and opacity flags on, the 2020 color is used.
        if (needUI2020) {
            this.setBackgroundColor( androidx.core.content.ContextCompat.getColor( getContext(), org.velreren.video.qyskin.R.color.base_bg2_CLR ) );
        } else if (needOpacityUI2019) {
            this.setBackground( androidx.core.content.ContextCompat.getDrawable( getContext(), org.velreren.video.qyskin.R.drawable.titlebar_gradient_opacity_bg ) );
        } else if (needUI2019) {
            this.setBackground( androidx.core.content.ContextCompat.getDrawable( getContext(), org.velreren.video.qyskin.R.drawable.titlebar_gradient_bg ) );
        } else {
            this.setBackgroundColor( mDefaultBgColor );
        }
    }

    public void updateNightModeUI () {
        // A null config counts as default; when a non-default skin is active the method returns so
        // the themed background is not overwritten. Only the background is refreshed, not the
        // logo, title or menu.
        SkinConfig skinConfig = SkinManager.getInstance().getConfig( SkinScope.SCOPE_ALL );
        if (skinConfig != null && skinConfig.getType() != SkinType.TYPE_DEFAULT) {
            return;
        }
        setDefaultTitleBarBackground();
    }
}
