// Stand-in for the app's backend, wallet area: e-coins, wallet balance and bills, bank card, withdrawals,
// the pay password and its SMS code.
package stubserver;

import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.utils.Contants;

public class WalletApi {
    static void register(StubServer s) {
        s.on(Contants.SENDCODE, new Handler() {
            public Object handle(Req r) {
                JsonObject u = r.user();
                if (u == null) {
                    return Db.status(0);
                }
                StubServer.newCode(Db.s(u, "mobile"), 6);
                return Db.status(1);
            }
        });
    }
}
