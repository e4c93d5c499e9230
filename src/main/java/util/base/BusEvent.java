package util.base;

/**
 * Marker type that adds nothing to BusMessage except its own type.
 */
public interface BusEvent extends BusMessage {
}
