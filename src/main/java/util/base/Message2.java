package util.base;

import java.io.Serializable;

/**
 * Marker interface, so every message must be Serializable.
 */
public interface Message2 extends Serializable {
}
