/*
 * Stand-in for the document services' data buffer (outside code no registry serves): bytes held
 * in memory.
 */
package com.adobe.service;

public class DataBuffer {

    private final byte[] bytes;

    public DataBuffer(byte[] bytes) {
        this.bytes = bytes;
    }

    public long getBufLength() {
        return bytes.length;
    }

    /** length bytes from offset on. */
    public byte[] getBytes(long offset, long length) {
        byte[] part = new byte[(int) length];
        System.arraycopy(bytes, (int) offset, part, 0, (int) length);
        return part;
    }
}
