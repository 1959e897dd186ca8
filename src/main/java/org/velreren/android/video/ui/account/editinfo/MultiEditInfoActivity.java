/*
 * Hosts the profile name-and-icon editing screen in a single fragment container, opening
 * NameIconFragment on create and sending the back key to that fragment's exit dialog while it is
 * the current one.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.passport.switchlogin.StringUtils2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

import passport.profile.NameIconFragment;

public class MultiEditInfoActivity  extends AccountBaseActivity {

    private Fragment currentFragment;

    /**
     * Replaces whatever is in R.id.container and records the target as current; onKeyDown checks
     * this record, and only this method updates it.
     */
    public void switchFragment(Fragment target, String nextTag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, target, nextTag);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        currentFragment = target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StringUtils2.setupWindow(this);

        setContentView(R.layout.psdk_fragments);

        switchFragment(new NameIconFragment(), "MultiEditInfoNameIconUI", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open and the exit dialog
        // handles the rest.
        if (keyCode == event.KEYCODE_BACK && currentFragment instanceof NameIconFragment) {
            ((NameIconFragment)currentFragment).showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
