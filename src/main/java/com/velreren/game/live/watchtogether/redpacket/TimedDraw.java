/*
 * Multi-session draw schedule: a draw id, a window after the draw and a list of TimedDrawConfig
 * entries, one per session. Gson fills it from full field names, and parseTimedDrawFromJson fills
 * it from a compact JSON string with short keys. Each session's index is its position in the list.
 * It is assigned once, by setTimedList or by the first getTimedList call, and haveInitialIndex
 * guards it. getTimedConfig finds a session by timedId, and each config computes a countdown from
 * the server clock in RequestManager.
 */
package com.velreren.game.live.watchtogether.redpacket;

import com.velreren.live.push.ui.net.http.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

/**
 * 多场次抽奖配置
 */
public class TimedDraw {

    @SerializedName("drawId")
    public long drawId;
    @SerializedName("postMilSeconds")
    public long postMilSeconds;
    @SerializedName("timedList")
    private List<TimedDrawConfig> timedList;

    /**
     * Set once indexes have been written. Later calls skip renumbering, so a list set after that
     * keeps whatever index values its entries already had.
     */
    private boolean haveInitialIndex;

    /**
     * Expects a root object with a "t" object inside. Only JSONException is caught, and it makes
     * the method return null.
     */
    public static TimedDraw parseTimedDrawFromJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject tObject = jsonObject.optJSONObject("t");

            TimedDraw timedDraw = new TimedDraw();
            // The opt accessors return 0 or an empty string for missing keys instead of throwing,
            // so absent fields keep those defaults.
            timedDraw.drawId = tObject.optLong("di");
            timedDraw.postMilSeconds = tObject.optLong("pom");
            List<TimedDrawConfig> timedDrawList = new ArrayList<>();
            JSONArray jsonArray = tObject.optJSONArray("tl");

            // A missing "tl" array gives an empty, non-null session list.
            if (jsonArray != null) {
                int length = jsonArray.length();
                for (int index = 0; index < length; index++) {
                    // getJSONObject throws JSONException when an element is not an object. That
                    // stops the whole parse and the method returns null.
                    JSONObject timedObject = jsonArray.getJSONObject(index);
                    TimedDrawConfig timedDrawConfig = new TimedDrawConfig();
                    timedDrawConfig.timedId = timedObject.optLong("ti");
                    timedDrawConfig.startTime = timedObject.optLong("st");
                    timedDrawConfig.endTime = timedObject.optLong("et");
                    timedDrawConfig.joinType = timedObject.optInt("jt");
                    timedDrawConfig.keyWord = timedObject.optString("k");
                    timedDrawConfig.title = timedObject.optString("t");
                    timedDrawConfig.notDrawText = timedObject.optString("ndt");
                    timedDrawConfig.webviewWaitText = timedObject.optString("wwt");
                    timedDrawConfig.webviewEndText = timedObject.optString("wet");
                    timedDrawConfig.webviewFirstText = timedObject.optString("wftt");
                    timedDrawConfig.webviewSecondText = timedObject.optString("wst");
                    timedDrawConfig.webviewFixedText = timedObject.optString("wfdt");
                    timedDrawConfig.webviewImage = timedObject.optString("wi");
                    timedDrawConfig.notDrawImage = timedObject.optString("ndi");
                    timedDrawConfig.webviewDrawingText = timedObject.optString("wdrt");
                    timedDrawConfig.webviewDelayText = timedObject.optString("wdlt");
                    // Server status 1 to 5, as noted on the status field. DrawResult treats 5 as
                    // final.
                    timedDrawConfig.status = timedObject.optInt("s");
                    timedDrawList.add(timedDrawConfig);
                }
            }
            // Because this instance is new and haveInitialIndex is still false, setTimedList
            // numbers the entries here: three sessions get index 0, 1 and 2.
            timedDraw.setTimedList(timedDrawList);
            return timedDraw;
        } catch (JSONException e) {

        }
        return null;

    }

    /**
     * 按场次id查找抽奖配置
     */
    public TimedDrawConfig getTimedConfig(long timedId) {
        if (timedList != null) {
            for (TimedDrawConfig timedDrawConfig : timedList) {
                // Returns the first match, so with duplicate timedIds the later entries are never
                // returned.
                if (timedDrawConfig.timedId == timedId) {
                    return timedDrawConfig;
                }
            }
        }
        return null;
    }

    public List<TimedDrawConfig> getTimedList() {
        // Gson sets timedList by reflection without calling setTimedList, so for Gson-built
        // objects the indexes are assigned here on the first call.
        if (timedList != null && !haveInitialIndex) {
            haveInitialIndex = true;
            for (int i = 0; i < timedList.size(); i++) {
                TimedDrawConfig config = timedList.get(i);
                config.index = i;
            }
        }
        return timedList;
    }


    public void setTimedList(List<TimedDrawConfig> timedList) {
        this.timedList = timedList;
        if (timedList != null && !haveInitialIndex) {
            haveInitialIndex = true;
            for (int i = 0; i < timedList.size(); i++) {
                TimedDrawConfig config = timedList.get(i);
                config.index = i;
            }
        }
    }


    /**
     * Schedule of one session. DrawResult.updateStatus compares startTime and endTime in
     * milliseconds, and getCountDown divides endTime by 1000, so both are milliseconds on the
     * server clock.
     */
    public static class TimedDrawConfig {

        /**
         * 标题
         */
        @SerializedName("title")
        public String title;

        /**
         * 场次id
         */
        @SerializedName("timedId")
        public long timedId;

        /**
         * 开始时间
         */
        @SerializedName("startTime")
        public long startTime;
        /**
         * 开奖时间
         */
        @SerializedName("endTime")
        public long endTime;

        /**
         * 参与方式（0：发言，1：分享）
         */
        @SerializedName("joinType")
        public int joinType;


        /**
         * 发言关键词
         */
        @SerializedName("keyWord")
        public String keyWord;

        /**
         * 状态  1未开始  2已开始  3开奖中  4开奖延迟  5已结束
         */
        @SerializedName("status")
        public int status;

        @SerializedName("notDrawText")
        public String notDrawText;

        @SerializedName("notDrawImage")
        public String notDrawImage;

        /**
         * 活动未开始
         */
        @SerializedName("webviewWaitText")
        public String webviewWaitText;

        /**
         * 活动结束
         */
        @SerializedName("webviewEndText")
        public String webviewEndText;

        /**
         * 第一行文案
         */
        @SerializedName("webviewFirstText")
        public String webviewFirstText;

        /**
         * 第二行文案
         */
        @SerializedName("webviewSecondText")
        public String webviewSecondText;

        /**
         * 底部固定文案
         */
        @SerializedName("webviewFixedText")
        public String webviewFixedText;

        /**
         * 底部图片
         */
        @SerializedName("webviewImage")
        public String webviewImage;

        /**
         * 开奖中文案
         */
        @SerializedName("webviewDrawingText")
        public String webviewDrawingText;

        /**
         * 开奖延迟文案
         */
        @SerializedName("webviewDelayText")
        public String webviewDelayText;

        /**
         * Position in the owning TimedDraw list. It stays 0 until getTimedList or setTimedList
         * numbers the list, and for any config built outside a list.
         */
        public int index;

        /**
         * Seconds left until endTime. Integer division cuts endTime to whole seconds, then the
         * server time in seconds is subtracted. Example: endTime 65500 and now 60 give 65 - 60 =
         * 5. The result is negative once endTime has passed.
         */
        public long getCountDown() {
            long now = RequestManager.INSTANCE.getServerTimeSeconds();
            return endTime / 1000 - now;
        }

        /**
         * Returned as a string, such as "0" for the first session.
         */
        public String getIndex() {
            return String.valueOf(index);
        }

        /**
         * joinType 1 means joining by sharing and 0 by speaking. Any other value makes both this
         * check and isSpeakType false.
         */
        public boolean isShareType() {
            return joinType == 1;
        }


        public boolean isSpeakType() {
            return joinType == 0;
        }
    }
}
