package dynamicrouter;

import org.velreren.video.router.dynamic.DynamicConfig;

/**
 * Route configs that are given at run time: a router url maps to a DynamicConfig.
 */
public interface DynamicRouter {

    /** The config for the url, or null when the url has none. */
    DynamicConfig getConfig(String url);
}
