package unnamed;

/** Stand-in for Google Play services' state of a trusted-time result. */
public enum TimeResultState {
    DEFAULT
}
