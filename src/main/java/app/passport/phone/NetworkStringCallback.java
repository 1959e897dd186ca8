/*
 * Receives the device number fetched by PhoneBindFlow.checkNetworkForPhone and forwards it with
 * the stored operator type and result callback.
 */
package app.passport.phone;

import app.passport.switchlogin.AsyncRunner;
import app.passport.switchlogin.StringUtils2;
import org.velreren.video.module.icommunication.Callback;

class NetworkStringCallback extends Callback<String> {
    final int operatorType;
    final ResultCallback resultCallback;
    final PhoneBindFlow flow;

    NetworkStringCallback(PhoneBindFlow flow, ResultCallback resultCallback, int operatorType) {
        this.flow = flow;
        this.resultCallback = resultCallback;
        this.operatorType = operatorType;
    }

    @Override
    public void onSuccess(final String mobile) {
        // An empty number is reported at once as onStatus with empty code and message; any other
        // number goes to requestVerifyCode on the job queue.
        if (StringUtils2.isEmpty(mobile)) {
            flow.deliverResult("", "", resultCallback);
            return;
        }
        AsyncRunner.runOnJobQueue(new DeferredResultRunnable(this, mobile));
    }
}
