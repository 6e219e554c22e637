/*
 * Flow operator that collects its upstream flow inside a new coroutine scope by passing itself and
 * the downstream collector to ScopedCollectBlock. create rebuilds the operator with a new context,
 * capacity or overflow policy and keeps the same scope and upstream flow.
 */
package unnamed;

public final class ScopedCollector extends FlowOperator {
    public final SuspendTransform scope;

    public ScopedCollector(SuspendTransform scope, SourceFlow flow, ExecutionContext context, int capacity, OverflowPolicy onBufferOverflow) {
        super(capacity, onBufferOverflow, context, flow);
        this.scope = scope;
    }

    @Override
    public ChannelFlowBase create(ExecutionContext context, int capacity, OverflowPolicy onBufferOverflow) {
        return new ScopedCollector(scope, flow, context, capacity, onBufferOverflow);
    }

    @Override
    public Object flowCollect(FlowSink collector, SuspendContinuation continuation) {
        Object result = KotlinHelpers.coroutineScope(new ScopedCollectBlock(this, collector, null), continuation);
        // Returning the suspension marker unchanged lets the caller suspend. Any other result
        // means collection has finished, so Unit is returned.
        if (result == SuspendMarker.COROUTINE_SUSPENDED) return result;
        return UnitValue.INSTANCE;
    }
}
