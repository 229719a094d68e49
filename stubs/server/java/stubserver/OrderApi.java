// Stand-in for the app's backend, order area: placing, paying, cancelling and listing orders, reservations.
package stubserver;

public class OrderApi {
    static void register(StubServer s) {
    }
}
