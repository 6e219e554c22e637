package com.mbridge.msdk.out;

/** Stand-in for the Mintegral SDK's ad-unit ids, as its listeners receive them. */
public class MBridgeIds {
    private final String placementId;
    private final String unitId;

    public MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }

    @Override
    public String toString() {
        return placementId + "/" + unitId;
    }
}
