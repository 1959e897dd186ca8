package initproxy;

/** Told when the app's deferred start-up (the init proxy) has answered. */
public interface InitProxyResponse {
}
