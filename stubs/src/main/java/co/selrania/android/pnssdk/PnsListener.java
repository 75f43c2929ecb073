// Stand-in for the maker's push SDK (the push service is not rebuilt): receives tokens and messages.
package co.selrania.android.pnssdk;

public interface PnsListener {
    void onTokenChanged(String token);

    void onMessageReceived(PnsMessage message);
}
