/*
 * Mutable builder for InboundMessage. Callers set any public fields, then build() passes all
 * twelve values to a new message. Unset strings default to empty, numbers to zero and enums to
 * their UNKNOWN constants.
 */
package app.messaging;

public final class MessageBuilder {

    public long sentTime = InboundMessage.DEFAULT_VALUE;
    public String messageId = "";
    public String senderId = "";
    public MessageType messageType = MessageType.UNKNOWN;
    public TargetPlatform targetOs = TargetPlatform.UNKNOWN_OS;
    public String collapseKey = "";

    public String packageName = "";
    public int ttl = 0;
    public String messageTag = "";
    public MessageEventType eventType = MessageEventType.UNKNOWN_EVENT;

    public String topic = "";

    public String analyticsLabel = "";

    /**
     * Each call creates a new message, so one builder can produce several messages.
     */
    public InboundMessage build() {
        return new InboundMessage(sentTime, messageId, senderId, messageType, targetOs, collapseKey,
                packageName, ttl, messageTag, eventType, topic, analyticsLabel);
    }
}
