package com.renvaza.api;

/** Given to the app when a call would use mobile data; the app reports the user's choice. */
public interface UseMobileMakeChoiceResultListener {
    void onMobileUsed(boolean selected);
}
