package intercept;

/** A business's default sending policy; PingbackEnv has none. */
public interface PingbackPolicy {
}
