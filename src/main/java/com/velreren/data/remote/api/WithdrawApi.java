/*
 * Each call builds one request from BASE and a path, a GetRequest for reads or a LiveRequest for
 * changes, adds its parameters, then returns what execute() gives. Answers are typed through
 * anonymous ResultType subclasses, which keep the full generic LiveResult type at runtime.
 * getWatchNumber alone comes from a LiveDataSource instead.
 */
package com.velreren.data.remote.api;

import com.velreren.data.result.FansMedalData;
import com.velreren.data.result.RollingPlaySetting;
import com.velreren.data.result.RollingPlayStatus;
import com.velreren.data.result.live.IncomeInfo;
import com.velreren.data.result.live.WithdrawRecord;
import com.velreren.live.push.ui.camera.data.WatchNumberData;
import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.net.ResultType;
import com.velreren.live.push.ui.net.datasource.LiveDataSource;
import com.velreren.live.push.ui.net.request.GetRequest;
import com.velreren.live.push.ui.net.request.LiveRequest;

import io.reactivex.Observable;

import java.util.List;

/**
 * The live API's anchor-account part: fan medal, next live time, rolling play, income, its
 * settlements and the bank card that income is withdrawn to. Each call goes out when subscribed and answers on the main thread.
 */
public class WithdrawApi {
    /** The code of a successful answer. */
    public static final String SUCCESS = "A00000";
    /**
     * Every path below is appended to this root, which ends in a slash.
     */
    private static final String BASE = "https://live-api.example/";

    public Observable<LiveResult<FansMedalData>> getFansMedal() {
        // A read with no parameters.
        return new GetRequest<>(BASE + "v1/anchor/fansMedal/info",
                new ResultType<LiveResult<FansMedalData>>() { }).execute();
    }

    public Observable<LiveResult<FansMedalData>> updateFansMedalName(String name) {
        LiveRequest<LiveResult<FansMedalData>> request = new LiveRequest<>(BASE + "v1/anchor/fansMedal/update",
                new ResultType<LiveResult<FansMedalData>>() { });
        // The new name goes out under the key badgeName.
        request.addParam("badgeName", name);
        return request.execute();
    }

    public Observable<LiveResult<FansMedalData>> resetFansMedalName() {
        // Sent as a LiveRequest with no parameters.
        return new LiveRequest<>(BASE + "v1/anchor/fansMedal/reset",
                new ResultType<LiveResult<FansMedalData>>() { }).execute();
    }

    public Observable<LiveResult<Object>> setNextLiveTime(long time, String announce) {
        LiveRequest<LiveResult<Object>> request = new LiveRequest<>(BASE + "v1/anchor/nextLive/set",
                new ResultType<LiveResult<Object>>() { });
        // Both values are sent as given, with no check here on the time or the announcement.
        request.addParam("time", time);
        request.addParam("announce", announce);
        return request.execute();
    }

    public Observable<LiveResult<RollingPlayStatus>> getRollingPlayStatus() {
        return new GetRequest<>(BASE + "v1/anchor/rollingPlay/status",
                new ResultType<LiveResult<RollingPlayStatus>>() { }).execute();
    }

    /** A refusal carries the reason and whom to contact in its data. */
    public Observable<LiveResult<RollingPlaySetting>> setRollingPlayEnabled(boolean enabled) {
        LiveRequest<LiveResult<RollingPlaySetting>> request = new LiveRequest<>(BASE + "v1/anchor/rollingPlay/switch",
                new ResultType<LiveResult<RollingPlaySetting>>() { });
        // The flag goes out as 1 for on and 0 for off.
        request.addParam("status", enabled ? 1 : 0);
        return request.execute();
    }

    public Observable<LiveResult<RollingPlayStatus>> setRollingPlayType(int type) {
        LiveRequest<LiveResult<RollingPlayStatus>> request = new LiveRequest<>(BASE + "v1/anchor/rollingPlay/type",
                new ResultType<LiveResult<RollingPlayStatus>>() { });
        // The type is sent as given, with no range check here.
        request.addParam("type", type);
        return request.execute();
    }

    public Observable<LiveResult<Object>> bindCard(String cardNumber, String bankName, String bankBranchName) {
        LiveRequest<LiveResult<Object>> request = new LiveRequest<>(BASE + "v1/withdraw/bindCard",
                new ResultType<LiveResult<Object>>() { });
        // All three card fields are sent as given; nothing here checks them for null or format.
        request.addParam("cardNumber", cardNumber);
        request.addParam("bankName", bankName);
        request.addParam("bankBranchName", bankBranchName);
        return request.execute();
    }

    public Observable<LiveResult<IncomeInfo>> getIncome(String anchorId) {
        GetRequest<LiveResult<IncomeInfo>> request = new GetRequest<>(BASE + "v1/withdraw/income",
                new ResultType<LiveResult<IncomeInfo>>() { });
        // The anchor id is a string here, while other calls in this code take long ids.
        request.addParam("anchorId", anchorId);
        return request.execute();
    }

    public Observable<LiveResult<List<WithdrawRecord>>> getSettlementRecords(String anchorId) {
        GetRequest<LiveResult<List<WithdrawRecord>>> request = new GetRequest<>(BASE + "v1/withdraw/records",
                new ResultType<LiveResult<List<WithdrawRecord>>>() { });
        // Takes the same anchor id parameter as getIncome, but the answer is a list of records.
        request.addParam("anchorId", anchorId);
        return request.execute();
    }

    /** The studio's watcher count, as its statistics' popularity. */
    public Observable<LiveResult<WatchNumberData>> getWatchNumber(long liveStudioId) {
        // A new LiveDataSource builds this request on each call, instead of the code in this
        // class.
        return new LiveDataSource().getWatchNumber(liveStudioId);
    }
}
