/*
 * Holds the short map keys under which TraceBean.toMap writes each trace field. Also holds the
 * status values TraceManager uses to decide whether a trace may be reported.
 */
package norrolia;

public class TraceKeys {
    public static String KEY_START_TIME = "tsttm";//开始计时时间戳
    public static String KEY_BIZ_ID = "tbizid";//biz id
    public static String KEY_SUB_BIZ_ID = "tsubizid";//子的biz id
    public static String KEY_LOAD_TYPE = "tldtp";//加载方式
    public static String KEY_CACHE = "tcache";//缓存类型
    public static String KEY_BIZ_TYPE = "tbiztp";//业务类型
    public static String KEY_PREPARE_INTERVAL = "tprptv";//预处理阶段耗时
    public static String KEY_BIZ_ERROR_CODE = "tberrno";//业务错误码（根据返回错误码进行分类）
    public static String KEY_BIZ_ERROR_MSG = "tberrmsg";//业务错误描述
    public static String KEY_PARSE_INTERVAL = "tpartv";//数据解析阶段耗时
    public static String KEY_VIEW_MODEL_CREATE_INTERVAL = "tmotv";//ViewModel/Model类构造阶段耗时
    public static String KEY_TOTAL_INTERVAL = "ttotv";//业务自定义阶段总耗时（单位：ms）

    /**
     * Status steps for TraceManager: start sets 1, a login-result call sets 2 and a report sets 3.
     * reportBean dispatches only at 1 or 2.
     */
    public static int STATUS_DEFAULT = 0;
    public static int STATUS_START = 1;
    public static int STATUS_LOGIN_RESULT = 2;
    public static int STATUS_REPORTED=3;
}
