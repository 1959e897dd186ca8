/*
 * Carries a jump request into the paopao module. The action code gets module bits in its high
 * range, and typed fields, an Intent, a Bundle and an optional payload travel through a Parcel
 * after ModuleBean's own data. Context is never parcelled. The payload is written only when it is
 * Parcelable, and reading it tolerates failure by leaving it null.
 */
package org.velreren.video.module.paopao.exbean;

import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.video.module.icommunication.ModuleBean;

/** 泡泡跳转传递数据bean*/
public class PaoPaoExBean extends ModuleBean implements Parcelable {

	public String content;
	/** pp跳转业务类型*/
	public int actionType;

	public int sourceType;

	/** webview跳转链接*/
	public String jumpUrl;

	/** 携带bundle数据*/
	public Bundle extras;

	/** 第二个参数*/
    public Object payload;

    //点击跳转相应的页面
	public Context context;

	/** 跳转用的Intent*/
	public Intent intent;

	/** 是否需要登录*/
	public boolean needLogin;

	/*判断action是否已带有高位的模块标志*/
	private boolean hasHighFlags(int flag) {
		// Clears the low 22 bits with the mask and tests what remains. Because the result is
		// compared with > 0, a flag with the sign bit set counts as having no high flags.
		return (flag & (~0x3fffff)) > 0;
	}

	public PaoPaoExBean(int action_flag) {
		if (hasHighFlags(action_flag)) {
			action = action_flag;
		} else {
			// Adds the paopao module bits. For example, action_flag 5 becomes 0x3000005, while
			// 0x400000 already has bit 22 set and is kept unchanged.
			action = 0x3000000 | action_flag;
		}
	}

	public PaoPaoExBean() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		/*先写入ModuleBean的成员变量*/
		super.writeToParcel(dest,flags);
		dest.writeInt(actionType);
		dest.writeInt(sourceType);
		dest.writeString(content);
		dest.writeString(jumpUrl);
		dest.writeParcelable(intent, flags);
		dest.writeByte((byte) (needLogin ? 1 : 0));
		dest.writeBundle(extras);
		// A payload that is not Parcelable is silently dropped, so the receiving side reads only
		// what was appended here.
		if (payload instanceof Parcelable) {
			dest.writeParcelable((Parcelable) payload, flags);
		}
	}

	protected PaoPaoExBean(Parcel in) {
		super(in);
		actionType = in.readInt();
		sourceType = in.readInt();
		content = in.readString();
		jumpUrl = in.readString();
		intent = in.readParcelable(Intent.class.getClassLoader());
		needLogin = in.readByte() != 0;
		extras = in.readBundle();
		// The payload is read with PaopaoJumpPageDataBase's class loader. A BadParcelableException
		// or SecurityException leaves payload null, and it is logged only in debug builds.
		try {
			payload = in.readParcelable(PaopaoJumpPageDataBase.class.getClassLoader());
		} catch (BadParcelableException e) {
			if (CoreLog.isDebug()) {
				CoreLog.e("PaoPaoExBean",e.getMessage());
			}
		} catch (SecurityException e) {
			if (CoreLog.isDebug()) {
				CoreLog.e("PaoPaoExBean",e.getMessage());
			}
		}
	}



	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<PaoPaoExBean> CREATOR = new Parcelable.Creator<PaoPaoExBean>() {
		@Override
		public PaoPaoExBean createFromParcel(Parcel in) {
			return new PaoPaoExBean(in);
		}

		@Override
		public PaoPaoExBean[] newArray(int size) {
			return new PaoPaoExBean[size];
		}
	};

}
