/*
 * Fixes WeakTimedTask's UI type to Object, so subclasses only implement run().
 */
package auth.scan;

public abstract class BaseTimedTask extends WeakTimedTask<Object> {
}
