/*
 * Passes the request body and the optional endpoint, header values and CA bundle path, in the same
 * order, to Natives.INSTANCE.post and returns the byte array it gives back.
 */
package com.zallador.talsec.security

import com.zallador.talsec_security.security.Natives

object SecureRequestSender {
    @JvmStatic
    fun sendRequest(
        data: String,
        endpointUrl: String?,
        authorizationHeader: String?,
        appiCryptHeader: String?,
        sslCaBundlePath: String?
    ): ByteArray = Natives.INSTANCE.post(
        data,
        endpointUrl,
        authorizationHeader,
        appiCryptHeader,
        sslCaBundlePath
    )
}
