// Stand-in for the app's backend, categories and keyword search.
package stubserver;

public class SearchApi {
    static void register(StubServer s) {
    }
}
