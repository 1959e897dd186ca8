package org.velreren.basecore.widget.ptr.header;

/**
 * The page behind a HeaderApplets: it hears when a pull reaches each of the header's three stages,
 * and whether the layout should spring back on release (it should not once the third stage is
 * reached, where the page jumps to the applets).
 */
public interface ButtonPolishText {

    void onFirstStage();

    void onSecondStage();

    void onThirdStage();

    void setNoRebound(boolean noRebound);
}
