package com.velreren.qyreact.view.recyclerlistview;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** Cells are re-rendered in place by JS, so a change is not cross-faded. */
public class CellItemAnimator extends DefaultItemAnimator {
    public CellItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
