package com.velreren.game.live.base;

/** A presenter whose work stops when its view goes away. */
public interface BasePresenter {
    void unSubscribe();
}
