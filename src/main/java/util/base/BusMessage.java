/*
 * Root marker for bus messages, making every one Serializable.
 */
package util.base;

import java.io.Serializable;

public interface BusMessage extends Serializable {
}
