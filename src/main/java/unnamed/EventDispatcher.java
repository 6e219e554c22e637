package unnamed;

public final class EventDispatcher extends Handler2 {
    public final int kind;

    public EventDispatcher(Emitter emitter, int i) {
        super(emitter);
        this.kind = i;
    }

    @Override // unnamed.Handler2
    public final void handle(Input input) {
        int i = this.kind;
        Emitter emitter = this.emitter;
        switch (i) {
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
