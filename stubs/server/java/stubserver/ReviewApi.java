// Stand-in for the app's backend, reviews (evaluations) and dish recommendations.
package stubserver;

public class ReviewApi {
    static void register(StubServer s) {
    }
}
