package unnamed;

public final class CollectContinuation extends b50 {
    public b03 collector;
    public dz0 flow;
    public Object result;
    public int label;

    public CollectContinuation(z40 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        return nz4.j(null, this);
    }
}
