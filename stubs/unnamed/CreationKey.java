package unnamed;

/** Stand-in for AndroidX lifecycle's key of a view-model creation extra (a role of MultiRoleFactory). */
public interface CreationKey {
}
