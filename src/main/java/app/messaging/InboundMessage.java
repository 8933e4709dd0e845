/*
 * Holds the metadata of one inbound message: send time, ids, message type, target platform,
 * collapse key, package, time to live, tag, event type, topic and analytics label. Every field is
 * final and set once by the constructor. MessageBuilder supplies default values for any field a
 * caller does not set and then calls this constructor.
 */
package app.messaging;

public final class InboundMessage {

    /**
     * MessageBuilder uses this as the default for sentTime.
     */
    public static final int DEFAULT_VALUE = 0;

    static {
        new MessageBuilder().build();
    }

    public final long sentTime;
    public final String messageId;
    public final String senderId;
    public final MessageType messageType;
    public final TargetPlatform targetOs;
    public final String collapseKey;

    public final String packageName;
    public final int ttl;
    public final String messageTag;
    public final MessageEventType eventType;

    public final String topic;

    public final String analyticsLabel;


    public InboundMessage(long sentTime, String messageId,
                          String senderId, MessageType messageType, TargetPlatform targetOs, String collapseKey,
                          String packageName, int ttl, String messageTag, MessageEventType eventType,
                          String topic, String analyticsLabel) {

        this.sentTime = sentTime;
        this.messageId = messageId;
        this.senderId = senderId;
        this.messageType = messageType;
        this.targetOs = targetOs;
        this.collapseKey = collapseKey;

        this.packageName = packageName;
        this.ttl = ttl;
        this.messageTag = messageTag;
        this.eventType = eventType;

        this.topic = topic;
        this.analyticsLabel = analyticsLabel;
    }

}
