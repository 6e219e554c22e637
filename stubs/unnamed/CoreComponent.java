package unnamed;

/** Stand-in for the Tapsell SDK's component of core services. */
public interface CoreComponent {
}
