// Stand-in for the app's backend, the red-packet activity page and the partner, mentor, franchise and share-the-app programs.
package stubserver;

public class ProgramApi {
    static void register(StubServer s) {
    }
}
