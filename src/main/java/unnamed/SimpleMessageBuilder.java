/*
 * Concrete builder that only passes its message to MessageBuilder.
 */
package unnamed;

public final class SimpleMessageBuilder extends MessageBuilder {
    public SimpleMessageBuilder(LiteMessage message) {
        super(message);
    }
}
