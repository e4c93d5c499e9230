/*
 * Event base class that posts itself on the shared Bus.
 */
package util.base;

public class BaseBusEvent implements BusMessage {
    public void postEvent() {
        Bus.getInstance().post(this);
    }
}
