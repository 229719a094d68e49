// Stand-in for the app's backend, collections, messages and feedback.
package stubserver;

public class CollectionApi {
    static void register(StubServer s) {
    }
}
