/*
 * Binds a LiveToolDownloadFragment to its inflated view. The constructor records the fragment and
 * looks up the close button, the version text and the download progress button. It stores these in
 * the fragment and sends debounced taps to close and onDownload. unbind clears the recorded
 * fragment first and then its fields and both listeners.
 */
package com.velreren.game.live.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;
import com.velreren.game.live.view.DownloadProgressButton;

public class LiveToolDownloadFragment_ViewBinding implements Unbinder {
  private LiveToolDownloadFragment target;

  private View closeView;

  private View downloadView;

  public LiveToolDownloadFragment_ViewBinding(final LiveToolDownloadFragment target, View source) {
    // Stored so the listeners can reach the fragment, and so unbind can tell whether the bindings
    // were already cleared.
    this.target = target;

    View view;
    // An id that feeds both a field and a method is found once and then cast, so a single lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.button_close, "field 'mButtonClose' and method 'close'");
    target.mButtonClose = Utils.castView(view, R.id.button_close, "field 'mButtonClose'", Button.class);
    closeView = view;
    // The debouncing listener drops a repeat tap until the main thread has handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    // The version text is only a field, so a typed lookup is enough and no view is kept for
    // unbind.
    target.mVersionTxt = Utils.findRequiredViewAsType(source, R.id.version_code_text_view, "field 'mVersionTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download_progress_bar, "field 'mDownloadProgressBar' and method 'onDownload'");
    target.mDownloadProgressBar = Utils.castView(view, R.id.download_progress_bar, "field 'mDownloadProgressBar'", DownloadProgressButton.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownload();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after the member is nulled.
    LiveToolDownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated unbind hits the check above and throws.
    this.target = null;

    target.mButtonClose = null;
    target.mVersionTxt = null;
    target.mDownloadProgressBar = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which refer to
    // the fragment.
    closeView.setOnClickListener(null);
    closeView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
