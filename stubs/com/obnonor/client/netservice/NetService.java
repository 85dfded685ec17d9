package com.obnonor.client.netservice;

import com.obnonor.client.ClientSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the client platform's network service, not the real one: a retrieval runs on the
 * session's UI update queue, so its result arrives when the host runs the queue.
 */
public class NetService {

    private ClientSession _session;

    public NetService(ClientSession session) {
        _session = session;
    }

    /**
     * Queues the reading of the whole URL; the listener then gets the response, or the failure.
     */
    public void retrieveAsynchronously(final String url, final NetServiceListener listener) {
        _session.getUiUpdateQueue().invokeLater(new Runnable() {
            public void run() {
                HttpResponse response;
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        response = new HttpResponse(in.readAllBytes());
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    listener.requestFailed(url, new NetServiceException("retrievalFailed", url, e));
                    return;
                }
                listener.requestCompleted(url, response);
            }
        });
    }
}
