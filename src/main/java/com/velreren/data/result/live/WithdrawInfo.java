/*
 * Serializable withdrawal and bank-card state filled by Gson from short keys. It holds the
 * deposit, the card holder, card and bank details, whether the card may be edited and why not, the
 * current withdrawal status, a phone number and a withdrawal window. The object is passed between
 * screens as an intent extra. BindCardActivity reads it to fill its form, then writes the new card
 * number and bank name back through the two setters.
 */
package com.velreren.data.result.live;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WithdrawInfo implements Serializable {
    /**
     * Status codes to compare against getStatus(), which comes from currWithdrawStatus: -1 not
     * applied, 0 applying, 1 success, 2 failed.
     */
    public static int WITHDRAW_STATUS_FAILED = 2;
    public static int WITHDRAW_STATUS_NOT_APPLIED = -1;
    public static int WITHDRAW_STATUS_APPLYING = 0;
    public static int WITHDRAW_STATUS_SUCCESS = 1;

    @SerializedName("ch")
    private double deposit;
    @SerializedName("re")
    private String realName;
    /**
     * Gson runs the default constructor, so these empty-string defaults survive when the JSON
     * omits the key. An explicit JSON null replaces them with null.
     */
    @SerializedName("cr")
    private String cardNumber = "";
    @SerializedName("be")
    private String bankAddress = "";
    @SerializedName("bankBranchName")
    private String bankBranchName = "";
    /**
     * BindCardActivity uses this flag to choose between an editable form with a confirm button and
     * a locked form that shows editDisableReason.
     */
    @SerializedName("ifCardEditable")
    private boolean ifCardEditable;
    @SerializedName("editDisabledReason")
    private String editDisableReason;
    @SerializedName("ifWithdrawDuration")
    private boolean mIsWithdrawDuration;
    @SerializedName("currWithdrawStatus")
    private int status;

    @SerializedName("mobile")
    private String mPhoneNumber;
    /**
     * The window bounds arrive as strings and are turned into Date objects on each call by the
     * getters below.
     */
    @SerializedName("withdrawDurationStart")
    private String mWithdrawDuationStart;
    @SerializedName("withdrawDurationEnd")
    private String mWithdrawDurationEnd;

    public String getBankAddress() {
        return bankAddress;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public double getDeposit() {
        return deposit;
    }

    public String getRealName() {
        return realName;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public boolean isCardEditable() {
        return ifCardEditable;
    }

    public String getEditDisableReason() {
        return editDisableReason;
    }

    public boolean isWithdrawDuration() {
        return mIsWithdrawDuration;
    }

    public int getStatus() {
        return status;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /**
     * Parses the start string against yyyy-MM-dd with a new SimpleDateFormat on every call, so no
     * formatter instance is shared. A value using slashes instead of dashes throws ParseException;
     * its stack trace is printed and null is returned. Text after a valid date is ignored.
     */
    public Date getWithdrawDurationStart() {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(mWithdrawDuationStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Uses the same parsing as the start getter, applied to the end string. It returns null after
     * a ParseException.
     */
    public Date getWithdrawDurationEnd() {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(mWithdrawDurationEnd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
