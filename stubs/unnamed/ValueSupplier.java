package unnamed;

/** Stand-in for a library's value supplier (a role of MultiRoleFactory; flags below supply through it). */
public interface ValueSupplier {
    Object get();
}
