package deliver;

/**
 * Where the image loader would hand the exceptions of its loads (ImageLoaderConfig's
 * getExceptionDeliver); this app configures none.
 */
public interface ExceptionDeliver {
}
