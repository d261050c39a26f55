package com.frank.videoedit.snap.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One cached thread pool per caller's tag, made on first use and shut down when closed. */
public class LibVideoExecutorsManager {
    private static final LibVideoExecutorsManager INSTANCE = new LibVideoExecutorsManager();
    private final Map<String, ExecutorService> executors = new HashMap<>();

    public static LibVideoExecutorsManager getInstance() {
        return INSTANCE;
    }

    public synchronized ExecutorService getCacheExecutors(String tag) {
        ExecutorService executor = executors.get(tag);
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
            executors.put(tag, executor);
        }
        return executor;
    }

    public synchronized void closeCacheExecutors(String tag) {
        ExecutorService executor = executors.remove(tag);
        if (executor != null) {
            executor.shutdownNow();
        }
    }
}
