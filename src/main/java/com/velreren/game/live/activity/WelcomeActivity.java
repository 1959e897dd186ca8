/*
 * Activity that adds nothing to BaseActivity; onCreate only defers to the superclass.
 */
package com.velreren.game.live.activity;

import android.os.Bundle;

import com.velreren.game.live.base.BaseActivity;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
