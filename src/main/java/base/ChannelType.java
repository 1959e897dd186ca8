package base;

/**
 * Marks the enums that name a payment channel.
 */
public interface ChannelType {
}
