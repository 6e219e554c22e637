/*
 * Enum with two constants, SHOW and DESTROY, for actions on a view.
 */
package unnamed;

public enum ViewAction {
    SHOW,
    DESTROY
}
