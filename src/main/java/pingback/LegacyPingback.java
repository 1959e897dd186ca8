/*
 * Adds type and category fields that subclasses fill for reporting.
 */
package pingback;

@Deprecated
public abstract class LegacyPingback extends PingbackBuilder {

    protected String type;
    protected String category;
}
