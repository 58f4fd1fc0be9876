/*
 * Fixes where each check's outcome sits in the flag store, as a byte offset plus a bit within that
 * byte, and wraps a BitFlagStore built on the given storage so callers can reach it and its flag
 * bytes. The three outer constants and the seven in FlagBit together fill byte 0 bits 0 to 7 and
 * byte 1 bits 0 and 1, with no position used twice.
 */
package com.zallador.talsec.security;

import java.nio.ByteBuffer;

/**
 * Where each check keeps its outcome in the flag store: every flag has its own bit of the two
 * bytes that the store starts from.
 */
public final class FlagOffsets {
    public static final FlagBit signatureBit = new FlagBit(0, 0);
    public static final FlagBit adbBit = new FlagBit(0, 1);
    public static final FlagBit rootBit = new FlagBit(0, 2);

    /**
     * Created once per instance from the storage; getFlagStore and getFlags both read through this
     * same store.
     */
    public final BitFlagStore flagStore;

    public FlagOffsets(PersistentStorage storage) {
        this.flagStore = new BitFlagStore(storage);
    }

    public BitFlagStore getFlagStore() {
        return flagStore;
    }

    public ByteBuffer getFlags() {
        return flagStore.getFlags();
    }

    public static final class FlagBit {
        public static final FlagBit detectionFlag = new FlagBit(0, 3);
        public static final FlagBit reportingFlag = new FlagBit(0, 4);
        public static final FlagBit blockingFlag = new FlagBit(0, 5);
        public static final FlagBit primaryFlag = new FlagBit(0, 6);
        public static final FlagBit secondaryFlag = new FlagBit(0, 7);
        public static final FlagBit tamperFlag = new FlagBit(1, 0);
        public static final FlagBit NATIVE_CHECK = new FlagBit(1, 1);

        /**
         * Index of the byte in the flag buffer; bit is the position inside that byte, 0 to 7 in
         * every constant here.
         */
        public final int offset;
        public final int bit;

        public FlagBit(int offset, int bit) {
            this.offset = offset;
            this.bit = bit;
        }
    }
}
