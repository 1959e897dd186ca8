package notification;

/** Told when the pushed notification data has been handled. */
public interface NotificationDataCallback {
}
