/*
 * Ready-made event that is a BusEvent and can post itself.
 */
package util.base;

public class DefaultBusEvent extends BaseBusEvent implements BusEvent {
}
