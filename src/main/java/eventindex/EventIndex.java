package eventindex;

/** An index of the events that a group of modules subscribes to, kept by EventMetro. */
public interface EventIndex {
}
