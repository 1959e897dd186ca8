package animation;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

/**
 * Sets up the lottie icons of the base widgets: the animation by its asset name ("lottie_x" is
 * read from assets/lottie_x.json) and one color for every layer.
 */
public final class LottieViewUtils {

    private LottieViewUtils() {
    }

    public static void setAnimationName(LottieAnimationView view, String name) {
        view.setAnimation(name.endsWith(".json") ? name : name + ".json");
    }

    public static void setColor(LottieAnimationView view, int color) {
        view.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(new SimpleColorFilter(color)));
    }
}
