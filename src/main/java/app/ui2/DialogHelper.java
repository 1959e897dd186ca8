/*
 * Shows an inflated layout in a new full-width Dialog attached to the top or bottom of the screen.
 * The layout is inflated once in the constructor. Each call to show builds a new Dialog around
 * that same view. dismiss closes only the dialog from the most recent show.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

public class DialogHelper {
	private Dialog dialog;
	private Context context;
	private View contentView;
	private int theme;
	/**
	 * Left false, so the dialog sits at the bottom of the screen.
	 */
	private boolean alignTop = false;

	private int animationStyle;
	private DialogInterface.OnDismissListener dismissListener;


	public DialogHelper(final Context context, final int theme, final int contentViewId) {
		this.theme = theme;
		this.context = context;
		contentView = View.inflate(context, contentViewId, null);
	}


	public void dismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				// The listener is removed first, so a dismiss started here does not call
				// dismissListener; only dismissals from the user reach it.
				dialog.setOnDismissListener(null);
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public View getContentView() {
		return contentView;
	}

	public void show(final boolean canceledOnTouchOutside) {
		// A theme of 0 means no theme was given, so the Dialog is built with the default theme.
		if (theme == 0) {
			dialog = new Dialog(context);
		} else {
			dialog = new Dialog(context, theme);
		}

		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

		// Android only accepts requestFeature before content is added, so this call must come
		// before setContentView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);

		final Window dialogWindow = dialog.getWindow();
		final Display d = dialogWindow.getWindowManager().getDefaultDisplay();
		final android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

		// Sets the window to the full display width, so its content spans the screen edge to edge.
		p.width = d.getWidth(); //设置宽度
		if (alignTop) {
			p.gravity = Gravity.TOP;
		} else {
			p.gravity = Gravity.BOTTOM;
		}

		// An animationStyle of 0 keeps the window's default animations.
		if (animationStyle != 0) {
			dialogWindow.setWindowAnimations(animationStyle);
		}

		dialogWindow.setAttributes(p);

		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}
}
