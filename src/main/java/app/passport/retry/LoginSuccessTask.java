/*
 * Main-thread half of CookieSaveTask: calls sendLoginSuccessCallback with that task's send flag
 * and retry callback.
 */
package app.passport.retry;

class LoginSuccessTask implements Runnable {
    final CookieSaveTask cookieTask;

    LoginSuccessTask(CookieSaveTask cookieTask) {
        this.cookieTask = cookieTask;
    }

    @Override
    public void run() {
        cookieTask.loginManager.sendLoginSuccessCallback(cookieTask.send, cookieTask.callback);
    }
}
