/*
 * Returns one of two fixed image URLs for each slot, chosen by whether ThemeUtils reports night
 * mode. A null context gets the same URL as day mode.
 */
package app.dialog2;

import android.content.Context;

import theme.ThemeUtils;

public class DialogImageUrls {

    public static String getPrimaryImageUrl(Context context) {
        // A null context cannot be checked for night mode, so the day URL is the fallback.
        if (context == null) return "http://pic0.cdn.example/assets/20211214/b9c9d3a6-24a0-4971-ac09-ae52b3c850b3.png";
        return ThemeUtils.isNightMode(context) ? "http://pic2.cdn.example/assets/20211214/e6fc5715-b55f-4814-91de-8dd764256cea.png" : "http://pic0.cdn.example/assets/20211214/b9c9d3a6-24a0-4971-ac09-ae52b3c850b3.png";
    }

    public static String getSecondaryImageUrl(Context context) {
        if (context == null) return "http://pic0.cdn.example/assets/20211214/394e7fdd-fed9-45f8-8d35-3a84f964aaa0.png";
        return ThemeUtils.isNightMode(context) ? "http://pic0.cdn.example/assets/20211214/ceec7e2a-d45f-41fb-a9a0-c278db0ca887.png" : "http://pic0.cdn.example/assets/20211214/394e7fdd-fed9-45f8-8d35-3a84f964aaa0.png";
    }
}
