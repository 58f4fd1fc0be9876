/*
 * Turns check results into local broadcasts inside the app process through LocalBroadcastManager,
 * with the threat message as a string extra. The action code decides whether anything is sent, and
 * onResult calls without a message do nothing.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ResultBroadcaster implements ResultListener {

    public static final String RESULT_ACTION = StringCipher.decodeString("");
    public static final String RESULT_EXTRA = StringCipher.xorDecode(StringCipher.hexToBytes(""));
    public final LocalBroadcastManager broadcastManager;
    public final SecurityConfigProvider.LimitsConfig resultSink;

    public ResultBroadcaster(final Context context, final SecurityConfigProvider.LimitsConfig resultSink) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        this.resultSink = resultSink;
    }

    @Override
    public void onResult(final Integer action) {
    }

    @Override
    public void onResultWithMessage(final Integer action, final String threatMessage) {
        // A null action is handled like action 1 and broadcasts, so it never reaches the switch,
        // where unboxing null would throw NullPointerException.
        if (action == null){
            sendBroadcast(threatMessage);
            return;
        }

        switch (action) {
            case 0:
                // nothing is sent for this action
                break;
            case 1:
                sendBroadcast(threatMessage);
                break;
            default:
                // Codes other than 0 and 1 send nothing.
                StringCipher.decodeString("");
                StringCipher.xorDecode(StringCipher.hexToBytes(""));
                break;
        }
    }

    @Override
    public SecurityConfigProvider.LimitsConfig getResultSink() {
        return resultSink;
    }

    public final void sendBroadcast(final String uid) {

        // The parameter carries the threat message; the intent holds only the decoded action and
        // this one extra.
        final Intent intent = new Intent(StringCipher.decodeString(""));
        intent.putExtra(StringCipher.xorDecode(StringCipher.hexToBytes("")), uid);
        broadcastManager.sendBroadcast(intent);
    }

}
