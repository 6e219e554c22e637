package unnamed;

/** Stand-in for Google Play services' trusted-time snapshot. */
public class TimeSnapshot {
}
