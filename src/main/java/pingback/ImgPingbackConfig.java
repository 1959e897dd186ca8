package pingback;

/**
 * The image loader's pingback settings (ImageLoaderConfig's getImgPingbackConfig); this app
 * configures none.
 */
public interface ImgPingbackConfig {
}
