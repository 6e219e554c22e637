/*
 * Wraps each input in an event whose type depends on kind and sends it to the inherited emitter: 0
 * gives PrimaryEvent, 1 gives SecondaryEvent, and any other value gives FallbackEvent.
 */
package unnamed;

public final class EventDispatcher extends Handler2 {
    public final int kind;

    public EventDispatcher(Emitter emitter, int kind) {
        super(emitter);
        this.kind = kind;
    }

    @Override // unnamed.Handler2
    public final void handle(Input input) {
        Emitter emitter = this.emitter;
        switch (this.kind) {
            case 0:
                emitter.emit(new PrimaryEvent(input));
                break;
            case 1:
                emitter.emit(new SecondaryEvent(input));
                break;
            default:
                emitter.emit(new FallbackEvent(input));
                break;
        }
    }
}
