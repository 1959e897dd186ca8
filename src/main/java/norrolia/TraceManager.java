/*
 * Tracks one login trace at a time and dispatches it once through ModuleDispatcher. start creates
 * a new TraceBean, onLoginFailed or markFinished move the status to the login-result step, and
 * updateAndReport fills the error fields and dispatches. The singleton's bean and status are
 * shared by all callers, and the static traceSwitch gates starting and reporting. After a report
 * the bean is dropped, so another start is needed before the next report.
 */
package norrolia;

import app.passport.retry.UserSession;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.LoginSession;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import dispatch.ModuleDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TraceManager {
    /**
     * This field is public and static, and the constructor overwrites it from PassportPrefs when
     * the singleton is first built.
     */
    public static boolean traceSwitch = true;

    private TraceBean currentBean;
    // 0 default, 1 start, 2 loginResult, 3 hasReport
    private int status;

    private static volatile TraceManager _instance;

    private TraceManager() {
        traceSwitch = PassportPrefs.isTraceSwitch();
        PassportLogger.logInfo("NorroLiaManager--> ", " traceSwitch is " + traceSwitch);
        status = TraceKeys.STATUS_DEFAULT;
    }


    public static TraceManager getInstance() {
        if (_instance == null) {
            synchronized (TraceManager.class) {
                if (_instance == null) {
                    _instance = new TraceManager();
                }
            }
        }
        return _instance;
    }

    /**
     * Returns early, leaving status and bean unchanged, unless the bean, its list and the switch
     * are present, the status is START or LOGIN_RESULT, and the list is non-empty.
     */
    private void reportBean(TraceBean bean) {
        if (bean==null || bean.getPerformanceDataList()==null || !traceSwitch) {
            PassportLogger.logInfo("NorroLiaManager--> ", " currentBean is null");
            return;
        }
        // 状态不符合则不上报，确保没有上报过
        if (status == TraceKeys.STATUS_DEFAULT || status == TraceKeys.STATUS_REPORTED) {
            PassportLogger.logInfo("NorroLiaManager--> ", " status is invalid");
            return;
        }

        int size = bean.getPerformanceDataList().size();
        if (size==0) {
            PassportLogger.logInfo("NorroLiaManager--> ", " performance size is 0");
            return;
        }

        try {
            //长度为1用map不用list
            if(size==1) {
                ModuleDispatcher.getInstance().dispatchMap(bean.toMap());
            } else {
                // With more than one entry, entries 0 to size-2 are kept as they are, and toMap
                // fills the last slot with the last entry merged into the bean's fields. For size
                // 3 the list is entry 0, entry 1, toMap.
                List<HashMap<String,Object>> performanceList = new ArrayList<>();
                for (int i=0;i<size;i++) {
                    if(i<size-1) {
                        performanceList.add(bean.getPerformanceDataList().get(i));
                    } else {
                        performanceList.add(bean.toMap());
                    }
                }

                ModuleDispatcher.getInstance().dispatchList(performanceList);
            }
        } catch (Exception e) {
            ExceptionLogger.logError(e);
        }

        // Reached even when dispatching threw, because the exception is only logged. A failed
        // dispatch is still marked reported and the bean is dropped.
        status = TraceKeys.STATUS_REPORTED;
        currentBean = null;
    }

    /**
     * Leaves the status as it is, so the report goes out only if start or a login-result call set
     * a valid status first.
     */
    public void updateAndReport(LoginSession session) {
        if(currentBean!=null && traceSwitch) {
            currentBean.applyLoginResult(session);
            reportBean(currentBean);
        }
    }

    /**
     * Records the failure without reporting it; a later updateAndReport sends it.
     */
    public void onLoginFailed(LoginSession session) {
        if(currentBean!=null && traceSwitch) {
            status = TraceKeys.STATUS_LOGIN_RESULT;
            currentBean.applyLoginResult(session);
        }
    }

    /**
     * Sets the status whether or not traceSwitch is on or a bean exists, and does not read the
     * session.
     */
    public void markFinished(LoginSession session) {
        status = TraceKeys.STATUS_LOGIN_RESULT;
    }

    /**
     * Replaces any unreported bean, so that earlier trace is discarded.
     */
    public void start(String loginType) {
        if(!traceSwitch) { return; }
        currentBean = new TraceBean();
        currentBean.setLoginType(loginType);
        currentBean.setStartTime(System.currentTimeMillis());
        status = TraceKeys.STATUS_START;
    }


    /**
     * Only writes a log, and only for the "plogin" action with a non-null session. The trace bean
     * and status are left untouched.
     */
    public void logLoginResult(String slipLogin, String actionType, String loginType, LoginSession session, String resultType) {
        if ("plogin".equals(actionType) && session != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("***********************\n");
            builder.append("login result : ").append(resultType).append('\n');
            builder.append("login username : ").append(session.getSource()).append('\n');
            builder.append("login from page : ").append(UserSession.getInstance().getPhoneNumber()).append('\n');
            builder.append("last page : ").append(slipLogin).append('\n');
            builder.append("login type : ").append(loginType).append('\n');
            builder.append("rpage list : ").append(session.getRpage()).append('\n');
            builder.append("url list : ").append(session.getPurl()).append('\n');
            builder.append("code list : ").append(session.getErrCode()).append('\n');
            builder.append("error message : ").append(session.getErrInfo()).append('\n');
            builder.append("last code : ").append(session.getLastErrCode()).append('\n');
            builder.append("last error info : ").append(session.getLastErrInfo()).append('\n');
            PassportLogger.logTrace(builder.toString());
        }
    }
}
