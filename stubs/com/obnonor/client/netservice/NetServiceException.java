package com.obnonor.client.netservice;

import com.obnonor.exceptions.ObnonorException;

/**
 * Stand-in for the client platform's network error, not the real one.
 */
public class NetServiceException extends ObnonorException {

    public NetServiceException(String id, String argument, Throwable cause) {
        super(id, argument, cause);
    }
}
