package org.velreren.basecore.widget.commonwebview;

/** Asked first when the user goes back in a web page; true when it has handled it. */
public interface OnBackClickListener {
    /** kill is true for the system back key, false for the page's back button. */
    boolean onBackClick(boolean kill);
}
