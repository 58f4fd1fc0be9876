/*
 * Contract for managing one key: generate, validate, check availability, delete and fetch it,
 * where each operation may throw KeyStorageException.
 */
package com.zallador.talsec.security;

import java.security.Key;

public interface SecureKeyHolder {
    void generateKey() throws KeyStorageException;
    boolean isKeyValid() throws KeyStorageException;
    boolean isKeyAvailable() throws KeyStorageException;
    void deleteKey() throws KeyStorageException;
    Key getKey() throws KeyStorageException;
}
