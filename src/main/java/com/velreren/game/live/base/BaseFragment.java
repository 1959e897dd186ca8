package com.velreren.game.live.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velreren.game.live.ui.dialog.LoadingDialog;

/**
 * Fragment whose view is the layout that the subclass names; subclasses bind their views on what
 * onCreateView returns.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    /** true shows the shared loading dialog over the screen (one the user may cancel when asked), false closes it. */
    protected void showLoading(boolean loading, boolean cancelable) {
        if (loading) {
            LoadingDialog.showCancelableLoading(getContext(), cancelable);
        } else {
            LoadingDialog.dismissLoading();
        }
    }
}
