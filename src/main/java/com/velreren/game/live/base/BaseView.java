package com.velreren.game.live.base;

/** Marks the views (and contracts) that a presenter of this package serves. */
public interface BaseView {

    /** Shows or hides the view's loading state; a view without one ignores it. */
    default void setLoadingIndicator(boolean active) {
    }
}
