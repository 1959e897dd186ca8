/*
 * Chooses which of three loader slots serves a request. The choice depends on the target view's
 * type, whether the config enables Fresco, and which loaders were registered with setLoader. Unset
 * slots are null and can be returned as null, so loaders must be registered before selectLoader is
 * called. checkGlideSupport and isGlideTarget both return false, so selection never picks the
 * Glide slot.
 */
package org.velreren.basecore.imageloader;

import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Selector to pick the loaders for rendering bitmap properly based off current libraries enabled.
 */
public final class LoaderSelector {

    private ImageLoaderConfig config;

    private AbstractImageLoader legacyLoader;

    private AbstractImageLoader frescoLoader;

    private AbstractImageLoader glideLoader;

    private boolean glideSupported = false;

    public LoaderSelector(ImageLoaderConfig config) {
        this.config = config;
        glideSupported = checkGlideSupport();
    }

    private static boolean checkGlideSupport() {
        return false;
    }

    /**
     * True only when the config enables Fresco and a Fresco loader has been set.
     */
    private boolean isFrescoReady() {
        return config.getFrescoEnable() && frescoLoader != null;
    }

    private boolean isGlideTarget(View view) {

        return false;
    }

    /**
     * SimpleDraweeView is tested before ImageView because it extends ImageView; reversing the
     * order would send drawee views down the ImageView branch. Any other view type throws
     * IllegalStateException. A null view picks Fresco when it is ready, otherwise legacy.
     */
    public AbstractImageLoader selectLoader(ImageRequest2 param) {
        View target = param.getView();
        if (target != null) {
            if (target instanceof SimpleDraweeView) {
                if (isFrescoReady()) {
                    return frescoLoader;
                } else if (isGlideTarget(target)) {
                    return glideLoader;
                } else {
                    return legacyLoader;
                }
            } else if (target instanceof ImageView) {
                if (isGlideTarget(target)) {
                    return glideLoader;
                }
                if (isFrescoReady()) {
                    return frescoLoader;
                } else {
                    return legacyLoader;
                }
            } else {
                if (isGlideTarget(target)) {
                    return glideLoader;
                }
                throw new IllegalStateException("unsupported view type=" + target.getClass().getName());
            }
        }

        if (isGlideTarget(target)) {
            return glideLoader;
        }

        if (isFrescoReady()) {
            return frescoLoader;
        }

        return legacyLoader;
    }

    /**
     * Overwrites the slot for the given type. A null type throws NullPointerException from the
     * switch.
     */
    public void setLoader(AbstractImageLoader.ImageLoaderType type, AbstractImageLoader loader) {
        switch (type) {
            case LEGACY_LOADER:
                legacyLoader = loader;
                break;
            case FRESCO_LOADER:
                frescoLoader = loader;
                break;
            case GLIDE_LOADER:
                glideLoader = loader;
                break;
            default:
                break;
        }
    }

    /**
     * Passes the flag to setPaused on each loader that is set. The Fresco loader also needs
     * isFrescoReady, and the Glide loader needs isGlideTarget(null).
     */
    public void setDebugEnabled(boolean enabled) {
        if (legacyLoader != null)
            legacyLoader.setPaused(enabled);
        if (isFrescoReady() && frescoLoader != null)
            frescoLoader.setPaused(enabled);
        if (isGlideTarget(null) && glideLoader != null)
            glideLoader.setPaused(enabled);
    }

}
