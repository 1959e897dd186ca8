package passportapi;

import java.util.List;
import java.util.Map;

import apicall.ResultCallback;

/**
 * An API call's answer that also wants the answer's HTTP headers (such as Set-Cookie): the
 * transport (PassportHttpProxy) calls onSuccess with the headers instead of onSuccess(result).
 */
public interface HeaderResultCallback<T> extends ResultCallback<T> {

    void onSuccess(T result, Map<String, List<String>> headers);
}
