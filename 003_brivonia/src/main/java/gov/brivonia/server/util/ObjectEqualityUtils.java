package gov.brivonia.server.util;

/**
 * Null-safe helpers for equals and hashCode implementations.
 */
public class ObjectEqualityUtils {

    /**
     * True when both are null, or both are set and equal.
     */
    public static boolean objectsEqual(Object o1, Object o2) {
        if (o1 == null) {
            return o2 == null;
        }
        return o1.equals(o2);
    }

    /**
     * The object's hash code, 0 for null.
     */
    public static int safeHashCode(Object o) {
        return (o == null) ? 0 : o.hashCode();
    }
}
