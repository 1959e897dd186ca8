package com.android.iqiyi.sdk.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.android.iqiyi.sdk.R;

import app.util4.MediaUtils;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This fixed sample path exists only for this demo screen. Devices without that file still
        // run getVideoSize against it.
        String path = "/storage/emulated/0/DCIM/Camera/视频/VID_20140225_095641.mp4";
        MediaUtils.getVideoSize(path);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

}
