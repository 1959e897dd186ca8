/*
 * Stacks two React views, each loaded from its own asset bundle with its own biz id and component,
 * in a vertical layout that becomes the activity's content. Both views are created only when both
 * bundle checks pass; otherwise the layout stays empty and both view fields stay null. The
 * activity forwards onResume, onPause and onDestroy to each view that exists.
 */
package com.velreren.qyreact.sample;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.velreren.qyreact.base.HostParamsBuilder;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.view.QYReactView;
import com.velreren.qyreact.core.ReactBundleType;
import com.velreren.qyreact.utils.BundleChecker;

public class SampleReactViewActivity extends FragmentActivity implements EventAwareListener {

    private QYReactView gameView;
    private QYReactView comicView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        final HostParamsParcel gameParams = new HostParamsBuilder()
                .setBizId(ReactBundleType.GAME_LIVE)
                .setBundlePath("assets://game.bundle")
                .setComponentName("rn_gamelive")
                .build();
        final HostParamsParcel comicParams = new HostParamsBuilder()
                .setBizId(ReactBundleType.COMIC)
                .setBundlePath("assets://comic.bundle")
                .setComponentName("rncomic")
                .build();

        // A single missing bundle leaves both views out, so the screen never shows just one of
        // them.
        if (BundleChecker.isBundleReady(this, gameParams)
                && BundleChecker.isBundleReady(this, comicParams)) {
            gameView = new QYReactView( this);
            comicView = new QYReactView( this);

            gameView.setReactArguments(gameParams);
            comicView.setReactArguments(comicParams);

            // Each view gets full width and a fixed height of 800 pixels, so together they take
            // 1600 pixels of the layout.
            ll.addView( gameView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));
            ll.addView( comicView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));
        }

        setContentView( ll);
    }

    @Override
    public void onEvent( String eventName, final ReadableMap params, Promise promise) {
        // The source of an event is told apart by comparing its name with each view's biz id, game
        // first, then comic.
        if (gameView.getBizId().equals( eventName)) {
        } else if (comicView.getBizId().equals( eventName)) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These null checks cover the case where the bundle check failed and no views were built.
        if (gameView != null) {
            gameView.onResume();
        }
        if (comicView != null) {
            comicView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameView != null) {
            gameView.onPause();
        }
        if (comicView != null) {
            comicView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gameView != null) {
            gameView.onDestroy();
        }
        if (comicView != null) {
            comicView.onDestroy();
        }
    }
}
