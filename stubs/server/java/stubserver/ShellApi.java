// Stand-in for the app's backend, main shell, settings, chat, version update and phone change.
package stubserver;

public class ShellApi {
    static void register(StubServer s) {
    }
}
