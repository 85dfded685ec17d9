package com.obnonor.client.netservice;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Stand-in for the client platform's response, not the real one: the bytes that were read.
 */
public class HttpResponse {

    private byte[] _content;

    HttpResponse(byte[] content) {
        _content = content;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(_content);
    }
}
