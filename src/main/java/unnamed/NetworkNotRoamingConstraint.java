/*
 * Work constraint controller for specs whose required network type is NOT_ROAMING; work counts as
 * constrained unless the network is both connected and not roaming.
 */
package unnamed;

public final class NetworkNotRoamingConstraint extends ConstraintControllerBase {
    static {
        WorkLog.tag("NetworkNotRoamingCtrlr");
    }

    public NetworkNotRoamingConstraint(TrackerSource controllersManger) {
        super(controllersManger);
    }

    @Override
    public final int reasonCode() {
        return 7;
    }

    @Override
    public final boolean isConstrained(Object value) {
        NetworkStatus networkState = (NetworkStatus) value;
        // E.g. connected but roaming gives true, as does any disconnected state.
        return (!networkState.connected || !networkState.notRoaming);
    }

    @Override
    public final boolean hasConstraint(WorkSpecEntry workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkRequirement.NOT_ROAMING;
    }
}
