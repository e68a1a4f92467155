/*
 * Creates threads named from a fixed prefix and a running counter, wrapping each runnable in a
 * FactoryThread that also receives this factory.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;

import app.threads.FactoryThread;

public final class NamedThreadFactory implements ThreadFactory {
  public final String namePrefix;
  public final boolean daemon;
  public int threadCount;

  public NamedThreadFactory( String name, boolean daemon) {
    namePrefix = name;
    this.daemon = daemon;
  }

  @Override
  public final synchronized Thread newThread( Runnable runnable) {
    // Prefix disk yields glide-disk-thread-0, then -1; the synchronized method keeps the numbers
    // unique.
    Thread result = new FactoryThread(this, runnable, "glide-" + namePrefix + "-thread-" + threadCount);
    threadCount++;
    return result;
  }
}
