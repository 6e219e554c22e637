package unnamed;

/** Stand-in for a Google measurement flag context (MultiRoleFactory takes one but keeps nothing of it). */
public class FlagContext {
}
