package unnamed;

/** Stand-in for a library's readiness check (a role of MultiRoleFactory). */
public interface ReadinessCheck {
    boolean isReady();
}
