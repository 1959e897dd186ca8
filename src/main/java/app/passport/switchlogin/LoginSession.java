/*
 * Holds the login pingback data for one session in a single shared instance. recordResult adds an
 * error code, error info and request url to three parallel "->"-joined traces, and appendRpage
 * builds a page trace. PingbackStats reads these getters to build a pingback and then calls reset
 * to start clean. beginPlogin must run before recording so that biz and bType are set, because
 * pingbacks with an empty bType are dropped.
 */
package app.passport.switchlogin;

import com.velreren.net.adapter.HttpAdapterException;

/**
 * 保存登录会话期间相关信息的类 单例
 * 一个登录会话期间所有与pb相关的数据会统一保存在这里
 */
public class LoginSession {
    private static final LoginSession INSTANCE= new LoginSession();

    //pingback相关
    private String biz;
    private String bType;
    private StringBuilder rpageTrace=new StringBuilder();
    private StringBuilder purlTrace=new StringBuilder();
    private StringBuilder errCodeTrace=new StringBuilder();
    /**
     * Holds the last code passed to addErrCode, even when the trace is full, so recordResult can
     * still skip a repeat.
     */
    private String lastErrCode="";
    private StringBuilder errInfoTrace=new StringBuilder();
    private String lastErrInfo="";
    private String source = "";

    private LoginSession() {}

    /**
     * 获取实例
     */
    public static LoginSession getInstance() {
        return INSTANCE;
    }

    /**
     * Clears every field back to empty strings. The builders are emptied in place rather than
     * replaced.
     */
    public void reset() {
        setBiz("");
        setBType("");
        setSource("");
        lastErrCode = "";
        lastErrInfo = "";

        rpageTrace.setLength(0);
        purlTrace.setLength(0);
        errCodeTrace.setLength(0);
        errInfoTrace.setLength(0);
    }

    public String getBiz() {
        return biz;
    }

    public String getBType() {
        return bType;
    }

    public String getErrCode() {
        return String.valueOf(errCodeTrace);
    }
    
    public String getErrInfo() {
        return String.valueOf(errInfoTrace);
    }
    
    public String getLastErrCode() {
    	return lastErrCode;
    }
    
    public String getLastErrInfo() {
    	return lastErrInfo;
    }

    public String getPurl() {
        return String.valueOf(purlTrace);
    }

    public String getRpage() {
        return String.valueOf(rpageTrace);
    }

    public String getSource() {
        return source;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setBType(String bType) {
        this.bType = bType;
    }

    public void addErrCode(String errCode) {
    	this.lastErrCode = errCode;
        // The separator goes in only once the trace has an entry. A new entry is added only while
        // the trace is shorter than 150 chars, so one long entry may pass 150, but no further
        // entry is added after it.
        if (errCodeTrace != null && errCodeTrace.length() > 0) {
            errCodeTrace.append("->");
        }
        if (errCodeTrace != null && errCodeTrace.length() < 150) {
            errCodeTrace.append(errCode);
        }
    }

    public void addErrInfo(String errInfo) {
    	this.lastErrInfo = errInfo;
        if (errInfoTrace != null && errInfoTrace.length() > 0) {
            errInfoTrace.append("->");
        }
        if (errInfoTrace != null && errInfoTrace.length() < 150) {
            errInfoTrace.append(errInfo);
        }
    }

    public void beginPlogin(String bType) {
    	// Resetting first keeps traces from an earlier session out of this session's pingback.
    	reset();
    	setBiz("plogin");
    	setBType(bType);
    }

    public void appendPurl(String purl) {
        if (purlTrace != null && purlTrace.length() > 0) {
            purlTrace.append("->");
        }
        if (purlTrace != null && purlTrace.length() < 150) {
            purlTrace.append(purl);
        }
    }
    
    /**
     * Same dispatch as ErrorReporter.recordError, but it uses the HTTP status code and records
     * "exception" for null or unmatched input.
     */
    public void recordException(Object exceptionOrErrorCode, String url) {
        if (exceptionOrErrorCode instanceof HttpAdapterException) {
            HttpAdapterException e = (HttpAdapterException) exceptionOrErrorCode;
            recordResult(String.valueOf(e.statusCode), e.stringContent, url);
            return;
        }
        if (exceptionOrErrorCode instanceof Exception) {
        	Exception e = (Exception) exceptionOrErrorCode;
        	recordResult(e.getMessage(), String.valueOf(e), url);
        	return;
        }
        
        if (exceptionOrErrorCode instanceof String) {
        	String code = (String) exceptionOrErrorCode;
        	recordResult(code, code, url);
        	return;
        }

        recordResult("exception", "exception", url);
    }

    public void recordResult(String errCode, String errInfo, String url) {
        // 连续相同的错误码只记录一次；gen_login_token.action 的成功结果不记录
        if (!"A00000".equals(errCode) && errCode != null && errCode.equals(lastErrCode) || "A00000".equals(errCode) && "gen_login_token.action".equals(url)) {
            return;
        }
        addErrCode(errCode);
        addErrInfo(errInfo);
        appendPurl(url);
    }
    
    public void appendRpage(String rpage) {
        if (rpageTrace != null && rpageTrace.length() > 0) {
            rpageTrace.append("->");
        }
        if (rpageTrace != null && rpageTrace.length() < 150) {
            rpageTrace.append(rpage);
        }
    }

    public void setSource(String source) {
        this.source = source;
    }
}
