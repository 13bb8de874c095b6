/*
 * Builds the executors handed out through ExecutorProvider: a plain executor whose one worker
 * thread can time out, and a one-thread scheduled executor, both wrapped so callers cannot
 * reconfigure them.
 */
package com.elrovik.photoeditor.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DefaultExecutorFactory implements ExecutorFactory {
  // Both factories always use a single thread; the size arguments are ignored.
  @Override
  public final ExecutorService newExecutorService(ThreadFactory threadFactory,
                                                              int maxThreads) {
    final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), threadFactory);
    // Lets the only worker exit after 60 idle seconds, so an unused executor holds no thread; the
    // unbounded queue keeps later tasks waiting in order.
    executor.allowCoreThreadTimeOut(true);
    return Executors.unconfigurableExecutorService(executor);
  }

  @Override
  public final ScheduledExecutorService newScheduledExecutorService(
          int corePoolSize, ThreadFactory threadFactory, int maxThreads) {
    final ScheduledExecutorService scheduledExecutor =
            Executors.newScheduledThreadPool(1, threadFactory);
    return Executors.unconfigurableScheduledExecutorService(scheduledExecutor);
  }
}
