package com.iqiyi.webcontainer.utils;

import java.util.Observable;

/** Tells its observers that the user tapped an ad page (a click that may start a download). */
public class ClickEventObservable extends Observable {
    private static final ClickEventObservable INSTANCE = new ClickEventObservable();

    public static ClickEventObservable getInstance() {
        return INSTANCE;
    }

    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }
}
