/*
 * Contract for creating plain and scheduled executors from a thread factory and size hints;
 * DefaultExecutorFactory implements it.
 */
package com.elrovik.photoeditor.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
  ExecutorService newExecutorService(ThreadFactory threadFactory, int maxThreads);

  ScheduledExecutorService newScheduledExecutorService(int corePoolSize, ThreadFactory threadFactory,
                                                       int maxThreads);
}
