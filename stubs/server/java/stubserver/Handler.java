// Stand-in for the app's backend (server stand-in): one endpoint's logic, given the request, returns the reply
// object that is sent back as JSON.
package stubserver;

public interface Handler {
    Object handle(Req r) throws Exception;
}
