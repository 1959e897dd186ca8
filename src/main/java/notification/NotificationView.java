package notification;

/** An in-app notification view that the client module shows at the top or bottom of a screen. */
public interface NotificationView {
}
