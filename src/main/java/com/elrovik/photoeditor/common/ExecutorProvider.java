/*
 * Hands out the shared executor factory, which starts as DefaultExecutorFactory.
 */
package com.elrovik.photoeditor.common;

public final class ExecutorProvider {

  private static volatile ExecutorFactory factory = new DefaultExecutorFactory();

  public static ExecutorFactory getFactory() {
    return factory;
  }

}
