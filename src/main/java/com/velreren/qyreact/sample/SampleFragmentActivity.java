/*
 * Hosts a React container fragment full screen with a title bar inside a plain fragment activity.
 * onCreate configures the controller and builds host parameters for a fixed biz id, component and
 * launch page. It hands those parameters over only when the bundle check passes, then adds the
 * fragment to the content view. Activity results are forwarded to the fragment, and container
 * events arrive through the listener interface and are ignored.
 */
package com.velreren.qyreact.sample;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.velreren.qyreact.base.HostParamsBuilder;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.fragment.ReactContainerController;
import com.velreren.qyreact.utils.BundleChecker;

public class SampleFragmentActivity extends FragmentActivity implements EventAwareListener {

    private ReactContainerController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        controller = new ReactContainerController();
        controller.setFullScreen(true);
        controller.setShowTitleBar( true);

        Bundle args = new Bundle();
        args.putString("page", "/main");
        HostParamsParcel params = new HostParamsBuilder()
                .setBizId("rnmall")
                .setComponentName("AwesomeProject")
                .setLaunchOptions( args)
                .build();
        // If the bundle is not ready, the fragment is still added, but without React arguments.
        if (BundleChecker.isBundleReady( this, params)) {
            controller.setReactArguments( params);
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, controller).commit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data);
        if (controller != null) {
            controller.onActivityResult( requestCode, resultCode, data);
        }
    }

    @Override
    public void onEvent( String eventName, final ReadableMap params, Promise promise) {

    }
}
