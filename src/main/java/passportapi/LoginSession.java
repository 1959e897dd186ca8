package passportapi;

import apicall.ApiCall;

/**
 * Sends passport API calls over HTTP and hands each answer to the call's callback (implemented
 * by passport.net.PassportHttpProxy).
 */
public interface LoginSession {
    <T> void execute(ApiCall<T> call);
}
