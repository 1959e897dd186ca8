package pingback3;

/**
 * 旧版 {@link PingbackSender} 实现的基类
 *
 * @deprecated API 已过时
 */
@Deprecated
public abstract class LegacyPingbackSender implements PingbackSender {
    /**
     * Protected so that only subclasses can be created.
     */
    protected LegacyPingbackSender() {}
}
