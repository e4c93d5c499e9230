package util.base;

/**
 * Marker type that adds nothing to Message2 except its own type.
 */
public interface BusEvent extends Message2 {
}
