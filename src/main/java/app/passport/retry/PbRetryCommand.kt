/*
 * Retries cookie refresh for a user whose login response is marked degraded, spaced five minutes
 * apart on the job queue. execute checks the cap and the user's state, sets the shared degraded
 * flag and schedules a delayed task. That task rechecks the state, bumps the counter, refreshes
 * cookies and calls execute again. The chain continues until the user is no longer degraded or ten
 * retries have run. canRetry lets callers start a chain only when the flag shows none is running.
 */
package app.passport.retry

import app.passport.switchlogin.AsyncRunner
import app.passport.switchlogin.PassportLogger
import account.UserInfoManager
class PbRetryCommand {

    companion object {
        // 降级类型用户
        private var degraded = false
        // retry times
        private var retryCount = 0

        /**
         * False when there is no user info or no login response.
         */
        private fun isDegradeFromUserInfo(): Boolean {
            val userInfo = UserInfoManager.getUserInfo()
            if (userInfo != null) {
                val loginResponse = userInfo.getLoginResponse()
                if (loginResponse != null) {
                    return loginResponse.isDegrade
                }
            }
            return false
        }

        /**
         * True only if no chain has set the degraded flag, fewer than ten retries were counted and
         * the current user's login response is degraded.
         */
        fun canRetry(): Boolean {
            if (isDegraded()) {
                return false
            }
            if (getRetryCount() >= 10) {
                return false
            }
            return isDegradeFromUserInfo()
        }

        fun getRetryCount(): Int {
            return retryCount
        }

        fun isDegraded(): Boolean {
            return degraded
        }

        fun setRetryCount(times: Int) {
            this.retryCount = times
        }

        fun setDegraded(isDegrade: Boolean) {
            degraded = isDegrade
        }
    }

    fun execute() {
        if (retryCount >= 10) {
            PassportLogger.logInfo("PbRetryCommand: ", "retry time is >= MAX_RETRY_TIME, so return")
            return
        }
        if (!isDegradeFromUserInfo()) {
            PassportLogger.logInfo("PbRetryCommand: ", "current user is not degrade, so return")
            return
        }
        degraded = true
        // retry again after 5 minutes
        AsyncRunner.runOnJobQueueDelayed(
            Runnable {
                if (!isDegradeFromUserInfo()) {
                    setDegraded(false)
                    PassportLogger.logInfo("PbRetryCommand: ", "current user is not degrade inner, so return")
                    return@Runnable
                }
                retryCount++
                PassportLogger.logInfo("PbRetryCommand: ", "retry time is : $retryCount")
                LoginManager.getInstance().refreshCookies()
                execute()
            }, 300000L)
    }
}
