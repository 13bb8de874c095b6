/*
 * Abstract contract that AppExecutor extends and delegates to: two task-submission methods and a
 * main-thread check.
 */
package com.elrovik.photoeditor.common;

public abstract class TaskExecutor {

    public abstract void execute2(Runnable runnable);

    public abstract boolean isMainThread();

    public abstract void executeAsync(Runnable runnable);
}
