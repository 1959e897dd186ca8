package tips;

/** The main screen's tips (hints over its tabs) that the client module manages. */
public interface IndexTipsHelper {
}
