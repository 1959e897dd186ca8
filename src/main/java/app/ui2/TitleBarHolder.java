/*
 * Holds one title bar view and its title, left-button and right-button TextViews. The three views
 * are looked up by id once in the constructor and then reused. The methods change the bar's text,
 * listeners and visibility.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import com.velreren.game.live.R;

public class TitleBarHolder {
	private final View view;

	private TextView titleView;
	private final TextView leftButton;
	private final TextView rightButton;

	public TitleBarHolder(View view) {
		this.view = view;
		// The three ids must exist in the given view, or the lookups return null and later calls
		// on these fields fail.
		titleView   =   (TextView)view.findViewById(R.id.text_title);
		leftButton  =   (TextView)view.findViewById(R.id.button_left);
		rightButton =   (TextView)view.findViewById(R.id.button_right);
	}

	public boolean isVisible() {
		return view.getVisibility() == View.VISIBLE;
	}

	public void setVisible(boolean visible) {
		// GONE is used instead of INVISIBLE, so a hidden bar takes no space in the layout.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		view.requestLayout();
	}

	public void setLeftClickListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	public void setRightClickListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	public void setRightText(CharSequence text) {
		rightButton.setText(text);
	}

	public void setTitle(CharSequence title){
		// A null title leaves the current text as it is instead of clearing it.
		if(title == null){
			return;
		}
		titleView.setText(title);
	}

	public void showLeftButton() {
		// Only shows the left button; no method here hides it again.
		leftButton.setVisibility(View.VISIBLE);
	}
}
