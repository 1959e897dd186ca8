/*
 * Maps the integers 0 and 1 to HORIZONTAL and VERTICAL and back.
 */
package com.velreren.data.result;

public enum RecordOrientation {
    HORIZONTAL(0),
    VERTICAL(1);

    private int mValue;

    RecordOrientation(int value) {
        mValue = value;
    }

    /**
     * Checks the constants in order; any other value, such as 5, returns HORIZONTAL and does not
     * throw.
     */
    public static RecordOrientation getOrientation(int value) {
        for (RecordOrientation orientation : values()) {
            if (value == orientation.getValue()) {
                return orientation;
            }
        }
        return HORIZONTAL;
    }

    public int getValue() {
        return mValue;
    }
}
