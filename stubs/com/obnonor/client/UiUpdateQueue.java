package com.obnonor.client;

import com.obnonor.util.Log;
import com.obnonor.util.LogFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Stand-in for the client platform's UI update queue, not the real one. The UI thread is the
 * thread that created the queue; queued work runs when the host calls runPending.
 */
public class UiUpdateQueue {

    private static Log s_log = LogFactory.getLog("UiUpdateQueue");

    private Thread _uiUpdateThread = Thread.currentThread();
    private Vector _pending = new Vector();

    public boolean isUiUpdateThread() {
        return Thread.currentThread() == _uiUpdateThread;
    }

    public synchronized void invokeLater(Runnable task) {
        _pending.addElement(task);
    }

    /**
     * Queues the call of the method on the target with the arguments.
     */
    public void invokeLater(final Object target, final Method method, final Object[] arguments) {
        invokeLater(new Runnable() {
            public void run() {
                try {
                    method.invoke(target, arguments);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Runs the queued work on the calling thread, first in first out, until the queue is empty,
     * work queued meanwhile included; a failing task is logged and the rest go on (host side).
     */
    public void runPending() {
        while (true) {
            Runnable task;
            synchronized (this) {
                if (_pending.isEmpty()) {
                    return;
                }
                task = (Runnable) _pending.remove(0);
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                s_log.exception(e);
            }
        }
    }
}
