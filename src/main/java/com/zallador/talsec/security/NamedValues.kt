/*
 * Pairs a name with an optional array of string values.
 */
package com.zallador.talsec.security

data class NamedValues (@JvmField val name: String, @JvmField val values: Array<String>?) {}
