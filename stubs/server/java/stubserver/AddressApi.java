// Stand-in for the app's backend, delivery addresses and the profile.
package stubserver;

public class AddressApi {
    static void register(StubServer s) {
    }
}
