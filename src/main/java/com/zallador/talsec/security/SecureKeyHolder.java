package com.zallador.talsec.security;

import java.security.Key;

public interface SecureKeyHolder {
    void generateKey() throws TalsecException3;
    boolean isKeyValid() throws TalsecException3;
    boolean isKeyAvailable() throws TalsecException3;
    void deleteKey() throws TalsecException3;
    Key getKey() throws TalsecException3;
}
