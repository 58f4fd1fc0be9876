/*
 * Holds detection flags as single bits in a byte array loaded from PersistentStorage, and writes
 * the whole array back after every change. Each FlagBit supplies a byte index (offset) and a bit
 * position inside that byte (bit).
 */
package com.zallador.talsec.security;

import java.nio.ByteBuffer;

public class BitFlagStore {
    public final byte[] bits;
    public final PersistentStorage storage;

    public BitFlagStore(PersistentStorage storage) {
        this.storage = storage;
        bits = this.storage.loadKey();
    }

    /**
     * Example: with bits[1] = 0b0000_0001, setBit(1, 3) gives 0b0000_1001, and clearBit(1, 0)
     * would then give 0b0000_1000.
     */
    public final void setBit(int i, int offset) {
        byte b = bits[i];
        bits[i] = (byte) (b | (1 << offset));
    }

    /**
     * Read-only view over the live array, so later flag changes show through it but callers cannot
     * write.
     */
    public ByteBuffer getFlags() {
        return ByteBuffer.wrap(bits).asReadOnlyBuffer();
    }

    public final void save() {
        storage.saveKey(bits);
    }

    public final void clearBit(int i, int offset) {
        byte b = bits[i];
        bits[i] = (byte) (b & ~(1 << offset));
    }

    public void setFlag(FlagOffsets.FlagBit b, boolean f) {
        updateBit(b.offset, b.bit, f);
    }

    public final void updateBit(int i, int bit, boolean f) {
        if (f) {
            setBit(i, bit);
        } else {
            clearBit(i, bit);
        }
        // Update storage
        save();
    }
}
