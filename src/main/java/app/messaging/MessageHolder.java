/*
 * Holds one InboundMessage in a final field that the constructor sets once.
 */
package app.messaging;

/**
 * Wraps an {@link InboundMessage}.
 */
public final class MessageHolder {

    public final InboundMessage message;

    public MessageHolder(final InboundMessage message) {
        this.message = message;
    }
}
