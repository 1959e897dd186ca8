/*
 * Abstraction for wrapping a Context, clearing an ImageView and posting a named Runnable to run
 * elsewhere.
 */
package executor;

import android.content.Context;
import android.widget.ImageView;

public interface Executor2 {
    Context wrapContext(Context context);

    void clearImage(ImageView imageView);

    void postTask(Runnable runnable, String str);
}
