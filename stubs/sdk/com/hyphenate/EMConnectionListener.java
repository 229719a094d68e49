// Stand-in for the Hyphenate (Easemob) IM SDK: connection state listener.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
