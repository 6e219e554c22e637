/*
 * Declares a final class with no fields, methods or explicit constructor.
 */
package uniffi.livekit_datatrack;

public final class EmptyHolder {
}
