package com.obnonor.client.netservice;

/**
 * Stand-in for the client platform's retrieval listener, not the real one.
 */
public interface NetServiceListener {

    void requestCompleted(String url, HttpResponse response);

    void requestFailed(String url, NetServiceException e);
}
