package unnamed;

/** Stand-in for a Google measurement flag value's source (a role of MultiRoleFactory). */
public interface FlagValueSource {
}
