/*
 * Moves one registered observer toward the registry's current state, one lifecycle event at a
 * time. Kind 0 steps down while the observer is ahead of the registry, and any other kind steps up
 * while it is behind. Each step pushes a state onto parentStates, dispatches the event and pops
 * the state again. Both directions stop early if the registry records a new event or the observer
 * is no longer in the observer map.
 */
package unnamed;

import java.util.Map;

public final class StateTransitionHandler implements UnaryFunction {

    public final int kind;
    public final StateRegistry context;
    public final StateOwner state;

    public StateTransitionHandler(StateRegistry context, StateOwner state, int kind) {
        this.kind = kind;
        this.context = context;
        this.state = state;
    }

    @Override
    public Object invoke(Object entry) {
        switch (this.kind) {
            case 0: {
                Map.Entry proxyObserverEntry = (Map.Entry) entry;
                proxyObserverEntry.getClass();

                StateObserver observer = (StateObserver) proxyObserverEntry.getKey();
                ObserverWithState statefulObserver = (ObserverWithState) proxyObserverEntry.getValue();

                // Each pass lowers the observer's state by one event, and the loop ends once
                // compareTo is no longer positive.
                while (statefulObserver.state.compareTo(this.context.state) > 0 && !this.context.newEventOccurred) {
                    // Stop once the observer has been removed from the registry
                    if (!((ObserverMap) this.context.observers.map).contains(observer)) break;

                    LifecycleEvent event = LifecycleEvent.Companion.downFrom(statefulObserver.state);
                    if (event == null) {
                        // If a state has no downward event, the state and message go to
                        // StateErrors.failWith, and invoke returns null instead of Unit.
                        StateErrors.failWith(statefulObserver.state, "no event down from ");
                        return null;
                    }

                    // The downward step pushes the state being entered (the event's target), while
                    // the upward branch pushes the state being left.
                    this.context.parentStates.add(event.getTargetState());
                    statefulObserver.dispatchEvent(this.state, event);
                    ListHelpers.removeLast(this.context.parentStates);
                }
                return UnitValue.INSTANCE;
            }
            default: {
                Map.Entry proxyObserverEntry = (Map.Entry) entry;
                proxyObserverEntry.getClass();

                StateObserver observer = (StateObserver) proxyObserverEntry.getKey();
                ObserverWithState statefulObserver = (ObserverWithState) proxyObserverEntry.getValue();

                // Mirror of the downward loop: each pass raises the observer by one event until
                // its state is no longer below the registry's.
                while (statefulObserver.state.compareTo(this.context.state) < 0 && !this.context.newEventOccurred) {
                    // Stop once the observer has been removed from the registry
                    if (!((ObserverMap) this.context.observers.map).contains(observer)) break;

                    this.context.parentStates.add(statefulObserver.state);
                    // The lookup happens after the push, so the state is already on parentStates
                    // when a missing event is reported.
                    LifecycleEvent event = LifecycleEvent.Companion.upFrom(statefulObserver.state);
                    if (event == null) {
                        StateErrors.failWith(statefulObserver.state, "no event up from ");
                        return null;
                    }

                    statefulObserver.dispatchEvent(this.state, event);
                    ListHelpers.removeLast(this.context.parentStates);
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
