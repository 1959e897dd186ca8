/*
 * Keeps a process-wide map from error-code strings to display info. The map is filled from JSON
 * that comes from persisted storage, a bundled asset file or a network download, chosen according
 * to whether traditional Chinese mode is on. Every lookup first calls loadErrorMessages, which
 * reloads when the map is empty or the cached language no longer matches, preferring stored data
 * and falling back to the asset. fetchErrorMessages compares a server-announced version with the
 * in-memory and stored versions and downloads only when the announced one is newer, storing the
 * body and its version on success. Messages resolve from the full code, then "main-sub", then the
 * main code, then a default entry or a string resource.
 */
package org.teldetix.video.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.model.ErrorMsgConfig;
import com.velreren.baselib.utils.StringUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.data.FileHelper;
import org.velreren.basecore.data.store.DataStorage;
import org.velreren.basecore.exception.ExceptionReporter;
import prefs.PrefUtil;
import org.velreren.context.QyContext;
import org.velreren.context.mode.RunModeUtil;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.playernetwork.client.PlayerRequestManager;
import org.teldetix.video.playernetwork.http.ResponseCallback;
import org.teldetix.video.playernetwork.http.request.ErrorMsgRequest;

/**
 * 对错误提示信息进行统一管理的类
 */
public class PlayErrorMessageMgr {
	/**
	 * Static and shared by the singleton; parsing adds or replaces entries by key but never
	 * removes one, so after a language switch only the keys present in the new data are replaced.
	 */
	private final static Map<String,ErrorMessageInfo> messageMap = new HashMap<String,ErrorMessageInfo>(500);
	private static PlayErrorMessageMgr instance = null;
	//缓存在本地的数据版本号
	static long version = -1L;
	//记录上个版本的数据是否缓存的繁简体
	static LanguageMode languageMode = LanguageMode.MODE_NONE;

	private PlayErrorMessageMgr() {
	}
	
	public synchronized static PlayErrorMessageMgr getInstance(){
		if(null == instance){
			instance = new PlayErrorMessageMgr();
		}
		return instance;
	}

	/**
	 * MODE_NONE means nothing has been loaded yet; isLanguageModeMatched always returns false for
	 * it, which forces the first load.
	 */
	public enum LanguageMode {
		MODE_NONE,
		MODE_CN,
		MODE_TW
	}

	private boolean isLanguageModeMatched() {
		boolean isTraditional = isTraditionalMode();
		// For example, a cached MODE_CN while traditional mode is on gives false, which triggers a
		// reload in the other variant.
		return (languageMode == LanguageMode.MODE_CN ? !isTraditional
				: (languageMode == LanguageMode.MODE_TW ? isTraditional : false));
	}

	private boolean isTraditionalMode() {
		return RunModeUtil.isTraditionalChinese();
	}

	private void loadErrorMessages() {
		boolean isTraditional = isTraditionalMode();
		if (!isLanguageModeMatched() || StringUtils2.isEmpty(messageMap)) {
			String msgValue = getLocalMessageValue();
			// Stored downloaded data takes priority over the bundled asset; version is then taken
			// from the stored version key, replacing the value parseMessageJson read from the
			// JSON.
			if (!StringUtils2.isEmpty(msgValue) && parseMessageString(msgValue)) {
				version = getLocalVersion();
				languageMode = (isTraditional ? LanguageMode.MODE_TW : LanguageMode.MODE_CN);
			} else {
				String fileName = isTraditional ? "player_error_code_msg_tw.json" : "player_error_code_msg.json";
				msgValue = FileHelper.readFile(QyContext
						.getAppContext(), fileName);
				if (!StringUtils2.isEmpty(msgValue) && parseMessageString(msgValue)) {
					// Asset data is marked -1, so any server-announced version above -1 passes the
					// in-memory check in fetchErrorMessages.
					version = -1L;
					languageMode = (isTraditional ? LanguageMode.MODE_TW : LanguageMode.MODE_CN);
				}
			}
		}
	}

	private long getLocalVersion() {
		String key = isTraditionalMode() ? "error_msg_version_tw" : "error_msg_version";
		// The version is stored as a string; a non-numeric value is reported and treated as -1.
		String str = DataStorage.getInstance(QyContext.getAppContext()).getString(key, "-1");
		long l = -1L;
		try {
			l = Long.valueOf(str).longValue();
		} catch (NumberFormatException e) {
			ExceptionReporter.report(e);
		}
		return l;
	}

	private String getLocalMessageValue() {
		String key = isTraditionalMode() ? "error_msg_value_tw" : "error_msg_value";
		return DataStorage.getInstance(QyContext.getAppContext()).getString(key, "");
	}

	public void fetchErrorMessages(ErrorMsgConfig data){
		if(null == data){
			return;
		}
		boolean isTraditional = isTraditionalMode();
		long infoVersion = data.version;
		// Skips all work when the in-memory data is in the current language and at least as new as
		// the announced version.
		if (isLanguageModeMatched() && infoVersion <= version) {
			return;
		}
		long localVersion = getLocalVersion();
		// Stored data is new enough, so it is reparsed instead of downloaded; the method returns
		// whether or not the parse succeeds.
		if (infoVersion <= localVersion) {
			if (parseMessageString(getLocalMessageValue())) {
				version = localVersion;
				languageMode = (isTraditional ? LanguageMode.MODE_TW : LanguageMode.MODE_CN);
			}
			return;
		}
		ErrorMsgRequest request = new ErrorMsgRequest(data.version, data.url);
		ResponseCallback httpCallback = new ResponseCallback() {
			@Override
			public void onSuccess(int httpStatusCode, Object responseData) {
				// Only String bodies are handled; onFail is empty, so a failure or any other body
				// type leaves the map, version and stored data unchanged.
				if ((responseData instanceof String)) {
					String jsonInfo = (String) responseData;
					if (PlayErrorMessageMgr.this.parseMessageString(jsonInfo)) {
						String msgValue = isTraditional ? "error_msg_value_tw" : "error_msg_value";
						String msgVersion = isTraditional ? "error_msg_version_tw" : "error_msg_version";
						// A non-empty copy under the same key in PrefUtil is blanked, so the
						// message JSON is kept only in DataStorage.
						if (!StringUtils2.isEmpty(PrefUtil.getString(QyContext.getAppContext(), msgValue, "")))
							PrefUtil.putString(QyContext.getAppContext(), msgValue, "");
						DataStorage.getInstance(QyContext.getAppContext()).putString(msgValue, jsonInfo);
						// Stored as a decimal string, the form getLocalVersion parses back.
						DataStorage.getInstance(QyContext.getAppContext()).putString(msgVersion, "" + infoVersion);
						version = infoVersion;

						PlayErrorMessageMgr.languageMode = (isTraditional ? LanguageMode.MODE_TW : LanguageMode.MODE_CN);
					}
				}
			}

			@Override
			public void onFail(int statusFail, Object error) {
			}
		};
		PlayerRequestManager.sendRequest(PlayerGlobals.appContext,
				request, httpCallback);		
	}

	/**
	 * Returns false only for malformed JSON; that exception is reported instead of thrown.
	 */
	final boolean parseMessageString(String msg){
		try {
			JSONObject json = new JSONObject(msg);
			return parseMessageJson(json);
		} catch (JSONException e) {
			ExceptionReporter.report(e);
		}
		return false;
	}
	
	/**
	 * Returns true for any non-null object, even one without "data". For example,
	 * {"version":"3","data":{"104-1":{"msg":"x","show_code":1}}} adds key "104-1" and sets version
	 * to 3.
	 */
	private boolean parseMessageJson(JSONObject json){
		if(null == json){
			return false;
		}
		String versionStr = json.optString("version");
		JSONObject dataObj = json.optJSONObject("data");
		if(null != dataObj){
			@SuppressWarnings("unchecked")
			Iterator<String> it = dataObj.keys();
			while(it.hasNext()){
				String key = it.next();
				JSONObject errorObj = dataObj.optJSONObject(key);
				if(null != errorObj){
					ErrorMessageInfo info = new ErrorMessageInfo();
					info.code = key;
					info.showCode = errorObj.optInt("show_code",0);
					info.msg = errorObj.optString("msg", "");
					info.jump = errorObj.optString("jump", "");
					info.fresh = errorObj.optInt("fresh", 0);
					info.feedback = errorObj.optInt("feedback",0);
					info.showAd = errorObj.optInt("show_ad",0);
					messageMap.put(key, info);
				}
			}
			try {
				// A missing "version" gives an empty string, which fails to parse, is reported,
				// and leaves version unchanged.
				version = Long.valueOf(versionStr).longValue();
			} catch (NumberFormatException e) {
				ExceptionReporter.report(e);
			}
		}
		return true;
	}
	
	public static boolean isErrorCode15(String code){
		return getMainCode(code) == 15;
	}
	
	/**
	 * 获取错误码中的主错误码
	 * @param code 错误码
	 * @return 主错误码
	 */
	public static int getMainCode(String code){	
		// A limit of 3 yields at most three parts, so "104-1-abc-d" gives main "104", sub "1" and
		// suffix "abc-d".
		String mainCode = splitSegment(code, 0, 3);
		// Stays -1 for an empty, non-numeric or overflowing segment.
		int main = -1;
		if(StringUtils2.isNumeric(mainCode)){
			try {
				main = Integer.valueOf(mainCode).intValue();
			} catch (NumberFormatException e) {
				ExceptionReporter.report(e);
			}
		}
		return main;
	}
	
	/**
	 * 获取错误码中的次错误码
	 * @param code 错误码
	 * @return 子错误码
	 */
	public static int getSubCode(String code){
		String subCode = splitSegment(code, 1, 3);
		int sub = -1;
		if(StringUtils2.isNumeric(subCode)){
			try {
				sub = Integer.valueOf(subCode).intValue();
			} catch (NumberFormatException e) {
				ExceptionReporter.report(e);
			}
		}
		return sub;
	}
	
	/**
	 * 获取错误码后缀部分
	 * @param code 错误码
	 * @return 错误码后缀部分
	 */
	public static String getErrorSuffix(String code){		
		return splitSegment(code, 2, 3);
	}
	
	private static String splitSegment(String code, int index, int limit){
		if(StringUtils2.isEmpty(code)){
			return "";
		}else{
			String[] arr = code.split("-",limit);
			return arr.length > index ? arr[index] : "";
		}
	}
	
	public boolean isCodeVisible(String code){
		loadErrorMessages();
		boolean visible = true;
		// Unknown codes count as visible; a known code is visible only when its show_code is 1.
		if (messageMap.containsKey(code)) {
			visible = messageMap.get(code) != null ? messageMap
					.get(code).showCode == 1 : true;
		}
		return visible;
	}
	
	public String getErrorMessage(String code, Bundle params){
		loadErrorMessages();
		String message = getMessageByKey(code, params);
		if(!TextUtils.isEmpty(message)){
			return message;
		}
		int mainCode = getMainCode(code);
		int subCode = getSubCode(code);
		// For example, "104-1-abc" falls back to key "104-1" and then to "104"; a code without
		// numeric parts produces the keys "-1--1" and "-1".
		message = getMessageByKey(mainCode + "-" + subCode, params);
		if(!TextUtils.isEmpty(message)){
			return message;
		}
		message = getMessageByKey("" + mainCode, params);	
		if(!TextUtils.isEmpty(message)){
			return message;
		}
		return getDefaultMessage(code,params);
	}
	
	private String getDefaultMessage(String code, Bundle params){
		StringBuilder sb = new StringBuilder();
		ErrorMessageInfo entry = messageMap.get("default");
		if(null != entry && !TextUtils.isEmpty(entry.msg)){
			sb.append(entry.msg);
			// The code suffix is appended unless params sets withOutCode to true; the resource
			// fallback below always appends it.
			if (null == params
					|| (null != params && !params.getBoolean("withOutCode",
							false)))
				sb.append(" [" + code + "]");
		}else{
			sb.append(QyContext.getAppContext().getResources().getString(R.string.default_play_error_msg) + " [" + code + "]");
		}
		return sb.toString();
	}

	private String getMessageByKey(String key, Bundle params) {
		String str = "";
		if (messageMap.containsKey(key)) {
			ErrorMessageInfo entry = messageMap.get(key);
			if (null != entry && !TextUtils.isEmpty(entry.msg)) {
				str = entry.msg;
				// isCodeVisible calls loadErrorMessages again, which does nothing when the loaded
				// data already matches the current language.
				if (isCodeVisible(key)) {
					if ((null == params)
							|| (null != params && !params.getBoolean(
									"withOutCode", false)))
						str = str + " [" + key + "]";
				}
			}
		}
		return str;
	}

	public String getJumpUrl(String code){
		ErrorMessageInfo info = getMessageEntry(code);
		// Returns an empty string when no entry matches.
		return null != info ? info.jump : "";
	}
	
	public ErrorMessageInfo getMessageEntry(String code){
		loadErrorMessages();
		int majCode = getMainCode(code);
		int subCode = getSubCode(code);
		String subCodeStr = majCode +"" + "-" + subCode;
		String mainCodeStr = "" + majCode;
		// Uses the same fallback order as getErrorMessage but returns the entry itself, or null,
		// with no default entry.
		return messageMap.containsKey(code) ? messageMap.get(code) 
				: messageMap.containsKey(subCodeStr)
				? messageMap.get(subCodeStr) : messageMap.containsKey(mainCodeStr) ? messageMap.get(mainCodeStr) : null;
	}
}
