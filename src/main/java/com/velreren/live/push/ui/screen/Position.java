package com.velreren.live.push.ui.screen;

/**
 * Where a floating window sits on the screen (window x and y offsets), kept between its
 * dismissal and its next showing.
 */
public class Position {
    private int xposition;
    private int yposition;

    public Position(int xposition, int yposition) {
        this.xposition = xposition;
        this.yposition = yposition;
    }

    public int getXposition() {
        return xposition;
    }

    public void setXposition(int xposition) {
        this.xposition = xposition;
    }

    public int getYposition() {
        return yposition;
    }

    public void setYposition(int yposition) {
        this.yposition = yposition;
    }
}
