/*
 * Stand-in for the document services' file buffer (outside code no registry serves): a file's
 * bytes, read when the buffer is made.
 */
package com.adobe.service;

public class FileDataBuffer extends DataBuffer {

    FileDataBuffer(byte[] bytes) {
        super(bytes);
    }
}
