package unnamed;

/**
 * The type of an AppActivity field that nothing assigns yet.
 */
public class StoreIntegration {
}
