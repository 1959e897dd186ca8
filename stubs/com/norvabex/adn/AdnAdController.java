/* Stand-in for the ad networks' union SDK that the Cupid ad SDK loads third-party ads through (its classes came as scrambled adn.* names); no registry serves it. It has no ad network: every load answers no ad. */
package com.norvabex.adn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A loaded ad of an ad network; none loads here, so none of these is ever made. */
public class AdnAdController {
    /** Told of the viewer's clicks on the ad's views. */
    public interface Callback {
    }

    public void registerViewForInteraction(ViewGroup parent, List<View> clickViews, List<View> creativeViews,
                                           View dislikeIcon, Callback callback) {
    }

    public void onVideoStatusChanged() {
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void destroy() {
    }
}
