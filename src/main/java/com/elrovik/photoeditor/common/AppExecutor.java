/*
 * Routes task execution through one process-wide instance that forwards every call to an inner
 * TaskExecutor. The private constructor sets that inner executor to a DefaultTaskExecutor, and
 * getInstance creates the instance lazily on first use.
 */
package com.elrovik.photoeditor.common;

import java.util.concurrent.Executor;

public class AppExecutor extends TaskExecutor {
    private TaskExecutor executor;
    private TaskExecutor defaultExecutor = new DefaultTaskExecutor();
    /**
     * Marked volatile so the unsynchronized first check in getInstance never sees a half-built
     * object; the second check inside the lock stops two threads from each creating an instance.
     */
    private static volatile AppExecutor instance;

    static {
        new Executor() {
            @Override
            public void execute(Runnable command) {
                AppExecutor.getInstance().executeAsync(command);
            }
        };

        new Executor() {
            @Override
            public void execute(Runnable command) {
                AppExecutor.getInstance().execute2(command);
            }
        };

    }

    private AppExecutor() {
        executor = defaultExecutor;
    }

    public static AppExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppExecutor.class) {
            if (instance == null) {
                instance = new AppExecutor();
            }
        }
        return instance;
    }

    @Override
    public void execute2(Runnable runnable) {
        executor.execute2(runnable);
    }

    @Override
    public boolean isMainThread() {
        return executor.isMainThread();
    }

    @Override
    public void executeAsync(Runnable runnable) {
        executor.executeAsync(runnable);
    }
}
