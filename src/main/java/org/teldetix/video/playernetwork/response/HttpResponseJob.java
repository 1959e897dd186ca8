/*
 * Delivers an HTTP result that has already been stored in this job's fields to a ResponseCallback
 * when the job runs. onRun picks the success or failure path from mSuccuess. On success the result
 * first goes through the optional ResponseParser; on failure the raw result is handed over.
 * mPerformCallbackInWorkThread decides whether the callback runs on the job's own thread or is
 * posted to PlayerTaskExecutor. The fields must be filled before the job runs, and onCancel clears
 * the callback and parser so that a later delivery is skipped.
 */
package org.teldetix.video.playernetwork.response;

import org.teldetix.video.jobmanager.PlayerJob;
import org.teldetix.video.playernetwork.PlayerTaskExecutor;
import org.teldetix.video.playernetwork.callback.ResponseCallback;
import com.iqiyi.video.qyplayersdk.log.PlayerLog;
import org.json.JSONObject;

public class HttpResponseJob extends PlayerJob
{

    /**
     * Callback, raw result and parser are supplied by the creator of the job; onCancel nulls the
     * callback and parser.
     */
    transient ResponseCallback mCallback;
    transient Object mResult;
    transient ResponseParser mParser;
    int mCode;
    boolean mSuccuess;
    boolean mPerformCallbackInWorkThread;

    /**
     * Package-private, so jobs are built inside this package; the priority is only forwarded to
     * PlayerJob.
     */
    HttpResponseJob(int jobPriority)
    {
        super(jobPriority);
    }

    public Object onRun(Object params[])
        throws Throwable
    {
        // Without a callback nothing is delivered, and parseResponse is never reached either.
        if (mCallback == null)
        {
            return null;
        }
        if (mSuccuess)
        {
            notifySuccess();
        } else
        {
            notifyFailure();
        }
        return null;
    }

    public void onPostExecutor(Object result)
    {
    }

    protected void onCancel()
    {
        mCallback = null;
        mParser = null;
    }

    /**
     * Reports false for every throwable, declining the re-run that PlayerJob asks about.
     */
    protected boolean shouldReRunOnThrowable(Throwable throwable)
    {
        return false;
    }

    private void notifyFailure()
    {
        if (mPerformCallbackInWorkThread)
        {
            // Direct call on the current thread; onRun has already checked that mCallback is
            // non-null.
            mCallback.onFail(mCode, mResult);
            return;
        } else
        {
            // The posted runnable checks mCallback again, because onCancel may null it before the
            // runnable executes.
            PlayerTaskExecutor.getInstance().execute(new Runnable() {

                public void run()
                {
                    if (mCallback != null)
                    {
                        mCallback.onFail(mCode, mResult);
                    }
                }
            });
            return;
        }
    }

    private void notifySuccess()
    {
        if (mPerformCallbackInWorkThread)
        {
            PlayerLog.d("HttpResponseJob", (new Object[] {
                "performSuccessCallback Thread :", Thread.currentThread().getName()
            }));
            mCallback.onSuccess(mCode, parseResponse());
            return;
        } else
        {
            // Parsing happens here on the job's thread before posting, so only the callback call
            // itself runs on the executor.
            final Object parsedResponse = parseResponse();
            PlayerTaskExecutor.getInstance().execute(new Runnable() {

                public void run()
                {
                    PlayerLog.d("HttpResponseJob", new Object[] {
                        "performSuccessCallback in UI Thread."
                    });
                    if (mCallback != null)
                    {
                        mCallback.onSuccess(mCode, parsedResponse);
                    }
                }
            });
            return;
        }
    }

    /**
     * With no parser the raw result is returned. A JSONObject goes to parse(JSONObject) and a
     * String goes to parse(String). Any other type is returned unchanged. mParser is copied to a
     * local first, so the null check and the use see the same parser.
     */
    private Object parseResponse()
    {
        PlayerLog.d("HttpResponseJob", (new Object[] {
            "perfomResponseParse Thread :", Thread.currentThread().getName()
        }));
        ResponseParser parser = mParser;
        if (parser == null)
        {
            return mResult;
        }
        Object result = mResult;
        if (result instanceof JSONObject)
        {
            return parser.parse((JSONObject)result);
        }
        if (result instanceof String)
        {
            return parser.parse((String)result);
        } else
        {
            return result;
        }
    }


}
