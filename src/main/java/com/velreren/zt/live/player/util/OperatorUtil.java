/*
 * Maps the device to one of three Chinese mobile carriers, or to UNKNOWN. A stored preference id
 * wins when present. Only when it is absent is the subscriber id read, and that requires the
 * READ_PHONE_STATE permission. Any exception on the way, for example from TelephonyManager, yields
 * UNKNOWN.
 */
package com.velreren.zt.live.player.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class OperatorUtil {

    public enum OPERATOR{
        UNKNOWN,
        China_Mobile,
        China_Telecom,
        China_Unicom
    }


    public static OPERATOR detectOperator(Context context) {

        try{
            // -1 is the default for a missing preference. Values 1 to 3 map to a carrier; any
            // other stored value skips the phone lookup and ends at UNKNOWN.
            int operatorId = PreferenceUtils.getInt(context,"operator_id",-1);
            if (operatorId != -1) {
                switch (operatorId) {
                    case 1:
                        return OPERATOR.China_Unicom;
                    case 2:
                        return OPERATOR.China_Mobile;
                    case 3:
                        return OPERATOR.China_Telecom;
                }
            } else if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String subscriberId = telManager.getSubscriberId();
                // An IMSI starts with country code 460 and a two-digit network code, so the first
                // five characters pick the carrier. For example, 46007… gives China_Mobile, while
                // an id with any unlisted prefix gives UNKNOWN.
                if (!TextUtils.isEmpty(subscriberId)) {
                    //中国联通
                    if (subscriberId.startsWith("46001") || subscriberId.startsWith("46006") || subscriberId.startsWith("46009")) {
                        return OPERATOR.China_Unicom;
                    }
                    //中国移动
                    else if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007")) {
                        return OPERATOR.China_Mobile;
                    }
                    //中国电信
                    else if (subscriberId.startsWith("46003") || subscriberId.startsWith("46011") || subscriberId.startsWith("46005")) {
                        return OPERATOR.China_Telecom;
                    }
                }
            }


        } catch (Exception e) {
            return OPERATOR.UNKNOWN;
        }
         return OPERATOR.UNKNOWN;
    }
}
