package unnamed;

/** Stand-in for a library's default entry, which MultiRoleFactory supplies. */
public class DefaultEntry {
}
