/*
 * Holds one command for the cast module as plain values. Every constructor sets the caller package
 * name, hash code and action id. Each constructor then fills at most one or a few payload fields,
 * and the rest keep Java defaults: null for the object fields, false for the boolean and 0 for the
 * int. The class has only getters, so the values cannot change after construction.
 */
package org.teldetix.video.qimo.eventdata;

import androidx.annotation.Keep;

import hessian.Qimo;

/**
 * 命令类事件，不经过 EventBus 消息基类传递
 */
@Keep
public class CastActionEvent {
    private String mCallerPackageName;
    private int mHashCode;
    private Qimo mQimoData;
    private boolean mBooleanData;
    private String mStringData;
    /**
     * Every constructor sets this, so a reader can branch on it before choosing which payload
     * getter to use.
     */
    private int mActionId;
    private int mIntData;

    public CastActionEvent(String callerPackageName, int hashCode, int actionId) {
        mCallerPackageName = callerPackageName;
        mHashCode = hashCode;
        mActionId = actionId;
    }

    public CastActionEvent(String callerPackageName, int hashCode, int actionId, Qimo qimo) {
        mCallerPackageName = callerPackageName;
        mHashCode = hashCode;
        mActionId = actionId;
        mQimoData = qimo;
    }

    public CastActionEvent(String callerPackageName, int hashCode, int actionId, boolean booleanValue) {
        mCallerPackageName = callerPackageName;
        mHashCode = hashCode;
        mActionId = actionId;
        mBooleanData = booleanValue;
    }

    public CastActionEvent(String callerPackageName, int hashCode, int actionId, String string) {
        mCallerPackageName = callerPackageName;
        mHashCode = hashCode;
        mActionId = actionId;
        mStringData = string;
    }

    public CastActionEvent(String callerPackageName, int hashCode, int actionId, int intData) {
        mCallerPackageName = callerPackageName;
        mHashCode = hashCode;
        mActionId = actionId;
        mIntData = intData;
    }

    /**
     * This combined form sets the object, boolean and string payloads together, but mIntData still
     * stays 0.
     */
    public CastActionEvent(String callerPackageName, int hashCode, int actionId,
                           Qimo qimoData, boolean booleanData, String stringData) {
        mCallerPackageName = callerPackageName;
        mHashCode = hashCode;
        mActionId = actionId;
        mQimoData = qimoData;
        mBooleanData = booleanData;
        mStringData = stringData;
    }

    public String getCallerPackageName() {
        return mCallerPackageName;
    }

    public int getHashCode() {
        return mHashCode;
    }

    public Qimo getQimoData() {
        return mQimoData;
    }

    /**
     * This returns false both when false was passed and when a constructor without a boolean
     * argument was used, so the two cases cannot be told apart.
     */
    public boolean getBooleanData() {
        return mBooleanData;
    }

    public String getStringData() {
        return mStringData;
    }

    public int getActionId() {
        return mActionId;
    }

    /**
     * This returns 0 unless the int constructor was used.
     */
    public int getIntData() {
        return mIntData;
    }
}
