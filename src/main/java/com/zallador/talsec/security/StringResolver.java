/*
 * Lookup contract that maps a name to a string value; SecurityEngine implements it.
 */
package com.zallador.talsec.security;

public interface StringResolver {

    String resolve(String name);
}
