package com.velreren.game.live.base;

/** Marks the views (and contracts) that a presenter of this package serves. */
public interface BaseView {
}
