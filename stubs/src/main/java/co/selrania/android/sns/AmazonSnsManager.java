// Stand-in for the maker's Amazon SNS push manager (the push service is not rebuilt): keeps its listeners,
// gives an endpoint id, and lets the host hand messages to the listeners.
package co.selrania.android.sns;

import android.content.Context;
import android.util.Log;

import co.selrania.android.pnssdk.PnsListener;
import co.selrania.android.pnssdk.PnsMessage;

import com.amazonaws.regions.Regions;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AmazonSnsManager {
    private static final String TAG = "AmazonSnsManager";
    private final String mAppId;
    private final List<PnsListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile String mEndpointArn;

    private AmazonSnsManager(String appId) {
        mAppId = appId;
    }

    public void addPnsMessageListener(PnsListener listener) {
        mListeners.add(listener);
    }

    /** Makes this device's endpoint; nothing goes over the network. */
    public void subscribe(String topic) {
        mEndpointArn = mAppId + "/endpoint/" + UUID.randomUUID();
        Log.i(TAG, "subscribed " + mEndpointArn + " to " + topic);
    }

    /** Null until subscribe has returned. */
    public String getPlatformEndpointArn() {
        return mEndpointArn;
    }

    /** Hands a received message to every listener, on the calling thread. */
    public void deliver(PnsMessage message) {
        for (PnsListener listener : mListeners) {
            listener.onMessageReceived(message);
        }
    }

    public static class Builder {
        private String mAppId;

        public Builder withContext(Context context) {
            return this;
        }

        public Builder forAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder forIdentityPoolId(String identityPoolId) {
            return this;
        }

        public Builder forSenderId(String senderId) {
            return this;
        }

        public Builder forRegion(Regions region) {
            return this;
        }

        public AmazonSnsManager build() {
            return new AmazonSnsManager(mAppId);
        }
    }
}
