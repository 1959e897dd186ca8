/*
 * Hosts the share buttons in a menu sheet set to right-to-left direction and full height. A
 * SharePresenter wires the buttons and calls dismiss on any channel tap.
 */
package sns.share;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.velreren.game.live.R;
import com.velreren.live.push.ui.SNSShareLocation;
import com.velreren.live.push.ui.widget.menusheet.DirectType;
import com.velreren.live.push.ui.widget.menusheet.MenuSheet;
import com.velreren.live.push.ui.widget.menusheet.Type;

/**
 * 从右侧滑出的分享菜单
 */
public class ShareMenuSheet {

  private MenuSheet menuSheet;
  private SharePresenter presenter;
  private DismissCallback dismissCallback = () -> dismiss();

  public ShareMenuSheet(Activity activity, SNSShareLocation location) {
    // Inflated without a parent because the sheet takes it as its content view; the presenter
    // looks up the buttons inside this same view.
    View view = LayoutInflater.from(activity).inflate(R.layout.layout_share_menu_sheet, null);
    menuSheet = MenuSheet.builder(activity)
        .setDirectType(DirectType.RIGHT_TO_LEFT)
        .setFullType(Type.FULL_HEIGHT)
        .setView(view);
    presenter = new SharePresenter(view, activity, location);
    presenter.setCallback(dismissCallback);
  }

  public void dismiss() {
    menuSheet.dismiss();
  }

  public void show() {
    menuSheet.show();
  }
}
