package unnamed;

/** Stand-in for a Google measurement flag's source of its value (a role of MultiRoleFactory). */
public interface FeatureFlag {
    Object computeFlag();
}
