/*
 * Receives check results as action codes, optionally with a message, and exposes a LimitsConfig.
 */
package com.zallador.talsec.security;

public interface ResultListener {

    void onResult(Integer action);

    void onResultWithMessage(Integer action, String threatMessage);

    SecurityConfigProvider.LimitsConfig getResultSink();
}
