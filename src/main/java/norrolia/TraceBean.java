/*
 * Holds the timing and error data of one login trace and flattens it into a key/value map for
 * reporting. The caller sets the start time, a login session fills the error fields, and toMap
 * merges the newest performance entry over the bean's own fields. TraceManager creates one bean
 * per login attempt and reads both toMap and the performance list when it reports.
 */
package norrolia;

import app.passport.switchlogin.LoginSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TraceBean {
    private long mStartTime = 0;
    private String mBizId = "22";
    private String mSubBizId = "";
    private String mLoadType = "0";
    private String mCacheType = "0";
    private String mBizType = "";
    private long mPrepareInterval = 0;
    private long mBizErrorCode = 0;
    private String mBizErrorMsg = "";
    private long mParseInterval = 0;
    private long mViewModelCreateInterval = 0;
    private long mBizTraceTotalInterval = 0;
    /**
     * The constructor replaces this with a synchronized list, so each add or read is serialized.
     * The HashMap entries inside it are not synchronized.
     */
    private List<HashMap<String,Object>> mPerformanceDataList = new ArrayList<>();
    private String lastCode;
    private String loginType;

    public TraceBean(){ mPerformanceDataList = Collections.synchronizedList(new ArrayList<HashMap<String,Object>>()); }

    /**
     * Returns milliseconds since mStartTime, capped at 20000. For example, a start of 1000 read at
     * 25000 gives 24000, which is reported as 20000. If the start time was never set it stays 0,
     * so the raw value is the current epoch time and the cap applies.
     */
    private long elapsedTime() {
        long elapsedTime = System.currentTimeMillis() - mStartTime;
        if (elapsedTime > 20000) {
            return 20000;
        } else {
            return elapsedTime;
        }
    }

    public List<HashMap<String,Object>> getPerformanceDataList(){
        return mPerformanceDataList;
    }

    /**
     * Builds a new map on each call, so the total interval is measured at the moment toMap runs.
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put(TraceKeys.KEY_START_TIME, mStartTime);
        map.put(TraceKeys.KEY_BIZ_ID, mBizId);
        // The sub biz id entry takes its value from loginType, not from mSubBizId.
        map.put(TraceKeys.KEY_SUB_BIZ_ID, loginType);
        map.put(TraceKeys.KEY_LOAD_TYPE, mLoadType);
        map.put(TraceKeys.KEY_CACHE, mCacheType);
        map.put(TraceKeys.KEY_BIZ_TYPE, mBizType);

        map.put(TraceKeys.KEY_BIZ_ERROR_CODE, mBizErrorCode);
        map.put(TraceKeys.KEY_BIZ_ERROR_MSG, mBizErrorMsg);
        map.put(TraceKeys.KEY_PARSE_INTERVAL, mParseInterval);
        map.put(TraceKeys.KEY_VIEW_MODEL_CREATE_INTERVAL, mViewModelCreateInterval);
        map.put(TraceKeys.KEY_TOTAL_INTERVAL, elapsedTime());
        map.put(TraceKeys.KEY_PREPARE_INTERVAL, mPrepareInterval);

        if(mPerformanceDataList!=null) {
            int len = mPerformanceDataList.size();
            if (len > 0) {
                HashMap<String,Object> data = mPerformanceDataList.get(len-1);
                if(data!=null) {
                    // Because putAll runs after the bean's own fields are written, keys in the
                    // last performance entry overwrite same-named keys above. Earlier entries are
                    // not merged.
                    map.putAll(data);
                }
            }
        }
        return map;
    }

    /**
     * Needs a non-null session whose last error code is non-null, because a switch on a null
     * String throws NullPointerException. The message is always copied, but the numeric code
     * changes only for the listed codes.
     */
    public void applyLoginResult(LoginSession session) {
        lastCode = session.getLastErrCode();
        mBizErrorMsg = session.getLastErrInfo();
        switch (lastCode) {
            case "P00100":
            case "P00416":
            case "A00102":
                mBizErrorCode = 80090002;
                break;
            case "A00101":
                mBizErrorCode = 80090001;
                break;
            case "P00307":
                mBizErrorCode = 80090005;
                break;
            case "P00412":
            case "P00413":
                mBizErrorCode = 80090003;
                break;
            case "DB_ERROR":
                mBizErrorCode = 80090006;
                break;
            case "A00006":
                mBizErrorCode = 80090004;
                break;
            // Unlisted codes leave mBizErrorCode at its previous value, which is 0 on a new bean.
            default:
                break;
        }
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setStartTime(long startTime){
        mStartTime = startTime;
    }

    @Override
    public String toString() {
        return "NorroLiaBean{" +
                "mStartTime=" + mStartTime +
                ", mBizId='" + mBizId + '\'' +
                ", mSubBizId='" + mSubBizId + '\'' +
                ", mBizType='" + mBizType + '\'' +
                ", mPrepareInterval=" + mPrepareInterval +
                ", mBizErrorCode=" + mBizErrorCode +
                ", mBizErrorMsg='" + mBizErrorMsg + '\'' +
                ", mParseInterval=" + mParseInterval +
                ", mViewModelCreateInterval=" + mViewModelCreateInterval +
                ", mBizTraceTotalInterval=" + mBizTraceTotalInterval +
                ", mPerformanceDataList=" + mPerformanceDataList +
                ", loginType='" + loginType + '\'' +
                '}';
    }
}
