/*
 * Receives the outcome of title validation; onValidated means the title passed.
 */
package live.validate;

import com.velreren.live.push.ui.base.ILoadingView;
import com.velreren.live.push.ui.net.IToastView;

public interface ValidationView extends IToastView, ILoadingView {


    void onValidated();
}
