/*
 * Two-value enum that marks a header section and a body section. Ordinal order is HEADER, then
 * BODY.
 */
package unnamed;

public enum Section {
    HEADER, BODY
}
