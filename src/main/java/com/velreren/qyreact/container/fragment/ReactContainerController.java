/*
 * The fragment can be configured before it has a view: onCreateView reads the flags and parameters
 * it holds and builds a vertical layout, with an optional title above a QYReactView that takes all
 * the remaining height. Each lifecycle callback forwards to that view only while it exists.
 * onDestroyView releases the view, so calls after that are skipped until a new view is created.
 */
package com.velreren.qyreact.container.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.view.QYReactView;

/**
 * A fragment that hosts one React page in a QYReactView: it binds the page once the fragment has
 * its view (or at once, if it has it already), and hands the fragment's lifecycle and results on
 * to the page. Full screen hides the status bar; the title bar shows the component's name and
 * goes back on a click.
 */
public class ReactContainerController extends Fragment {
    private boolean fullScreen;
    private boolean showTitleBar;
    private HostParamsParcel params;
    private QYReactView reactView;

    /**
     * Both flags are read only in onCreateView, so a change after the view is made has no effect
     * until the view is built again.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public void setReactArguments(HostParamsParcel params) {
        this.params = params;
        // Before the view exists, the parameters wait in the field and onCreateView applies them;
        // after that they go to the view at once.
        if (reactView != null) {
            reactView.setReactArguments(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fullScreen) {
            // The flag is set on the whole activity window, not just on this fragment.
            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (showTitleBar) {
            TextView title = new TextView(requireContext());
            // Without parameters the title is empty.
            title.setText(params != null ? params.getMainComponentName() : null);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requireActivity().onBackPressed();
                }
            });
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        reactView = new QYReactView(requireActivity());
        reactView.setOwner(this);
        // A height of 0 with weight 1 makes the React view fill whatever height the title leaves.
        root.addView(reactView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (params != null) {
            reactView.setReactArguments(params);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reactView != null) {
            reactView.onFragmentResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reactView != null) {
            reactView.onFragmentPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (reactView != null) {
            // onHostDestroy2 unmounts the page and tells React the activity is destroyed, if an
            // instance manager exists; then the field is cleared.
            reactView.onHostDestroy2();
            reactView = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (reactView != null) {
            reactView.onActivityResult2(requestCode, resultCode, data);
        }
    }
}
