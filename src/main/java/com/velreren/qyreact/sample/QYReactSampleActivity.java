/*
 * Activity built on the React container activity that, once the base onCreate has run, applies a
 * button text style and paints the root content view white; incoming events are ignored.
 */
package com.velreren.qyreact.sample;

import android.graphics.Color;
import android.os.Bundle;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.velreren.baselib.utils.ui.ButtonPolishText;
import com.velreren.qyreact.container.activity.QYReactActivity;

public class QYReactSampleActivity extends QYReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButtonPolishText.applyStyle( this, 1);
        findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onEvent( String eventName, final ReadableMap params, Promise promise) {
    }

}
