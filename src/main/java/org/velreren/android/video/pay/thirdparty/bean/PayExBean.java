/*
 * Parcelable carrier for payment request and result fields, tied to an int action code from
 * ModuleBean. obtain hands out instances from a pool that keeps at most five spares, resetting any
 * it reuses. It also adds a default high-bit flag set when the action has none. writeToParcel and
 * the Parcel constructor move the same fields in the same order after the base class data. context
 * is not parceled.
 */
package org.velreren.android.video.pay.thirdparty.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import org.velreren.video.module.icommunication.ModuleBean;

public class PayExBean extends ModuleBean implements Parcelable {
    public Context context = null;
    public String payType = "";// 支付类型
    public String payChannel = "";// 支付渠道
    public String orderNo = "";// 订单号
    public String productId = "";// 产品ID
    public String productName = "";//产品名称
    public String partnerId = "";// 合作伙伴ID
    public String orderId = "";
    public String userId = ""; // 用户Id
    public String token = "";
    public String returnUrl = "";
    public String notifyUrl = "";
    public String extraM = "";
    public String extraP = "";
    public boolean isAutoRenew = false;
    /**
     * -1 means no result has been set; reset restores it.
     */
    public int resultCode = -1;
    public String extraS = "";
    public String extraN;
    public String extraO;
    public String extraT;
    public String extraU;
    public String extraV;
    public String extraW;
    public String extraX;
    public String extraY;
    /**
     * SynchronizedPool makes acquire safe across threads; at most five released instances are
     * kept.
     */
    private static final Pools.SynchronizedPool<PayExBean> pool = new Pools.SynchronizedPool<PayExBean>(5);

    private PayExBean(int action) {
        // action is inherited from ModuleBean.
        this.action = action;
    }

    protected PayExBean(Parcel in) {
        // The base class reads its data first, matching super.writeToParcel. Every read below must
        // follow writeToParcel's order exactly, or fields receive each other's values.
        super(in);
        resultCode = in.readInt();
        orderId = in.readString();
        userId = in.readString();
        token = in.readString();

        payType = in.readString();
        payChannel = in.readString();
        orderNo = in.readString();
        // The boolean comes back from the single byte written for it.
        isAutoRenew = in.readByte() != 0;
        productId = in.readString();
        productName = in.readString();
        returnUrl = in.readString();
        notifyUrl = in.readString();
        extraM = in.readString();
        extraN = in.readString();
        extraO = in.readString();
        extraP = in.readString();
        partnerId = in.readString();
        extraS = in.readString();
        extraT = in.readString();
        extraU = in.readString();
        extraV = in.readString();
        extraW = in.readString();
        extraX = in.readString();
        extraY = in.readString();
    }

    public static PayExBean obtain(int action) {
        // 未带高位标志时补上默认标志
        if (!hasExtraFlags(action)) {
            // Example: action 0x100 has no bits above the low 22, so it becomes 0x1c00100. Action
            // 0x400100 already has bit 22 set and is left unchanged.
            action |= 0x1c00000;
        }
        PayExBean exBean = pool.acquire();
        if (exBean != null) {
            exBean.action = action;
            // reset runs after action is assigned and does not touch it, so the new action
            // survives.
            exBean.reset();
        } else {
            // A new instance keeps its field initializers, so extraN through extraY start as null
            // here, while a reused one has them empty.
            exBean = new PayExBean(action);
        }
        return exBean;
    }

    private void reset() {
        // Dropping the context keeps a pooled instance from holding an old Context.
        context = null;
        resultCode = -1;
        orderId = "";
        userId = "";
        token = "";
        payType = "";// 支付类型
        payChannel = "";// 支付渠道
        orderNo = "";
        isAutoRenew = false;
        productId = "";// 产品ID
        productName = "";
        returnUrl = "";
        notifyUrl = "";
        extraM = "";
        extraN = "";
        extraO = "";
        extraP = "";
        partnerId = "";
        extraS = "";
        extraT = "";
        extraU = "";
        extraV = "";
        extraW = "";
        extraX = "";
        extraY = "";
    }

    public static final Parcelable.Creator<PayExBean> CREATOR = new Parcelable.Creator<PayExBean>() {
        @Override
        public PayExBean createFromParcel(Parcel source) {
            // Unparceling always builds a new instance rather than taking one from the pool.
            return new PayExBean(source);
        }

        @Override
        public PayExBean[] newArray(int size) {
            return new PayExBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(resultCode);
        dest.writeString(orderId);
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(payType);
        dest.writeString(payChannel);
        dest.writeString(orderNo);
        dest.writeByte(isAutoRenew ? (byte) 1 : (byte) 0);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(returnUrl);
        dest.writeString(notifyUrl);
        dest.writeString(extraM);
        dest.writeString(extraN);
        dest.writeString(extraO);
        dest.writeString(extraP);
        dest.writeString(partnerId);
        dest.writeString(extraS);
        dest.writeString(extraT);
        dest.writeString(extraU);
        dest.writeString(extraV);
        dest.writeString(extraW);
        dest.writeString(extraX);
        dest.writeString(extraY);
    }

    private static boolean hasExtraFlags(int argAction) {
        // Masks off the low 22 bits. If bit 31 is set, the result is negative and counts as no
        // flags, so obtain ORs in the default.
        return (argAction & ~0x3fffff) > 0;
    }

}
