/*
 * Supplies two shared executors and a shutdown helper. One executor posts each command to the main
 * looper, the other runs it inline on the calling thread, and shutdownAndAwaitTermination stops a
 * pool and waits for it with a bounded wait of at most about ten seconds.
 */
package com.bumptech.glide.s;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class Executors {
  private static final Executor MAIN_THREAD_EXECUTOR =
      new Executor() {
        // Created once with the class; Looper.getMainLooper() can be read from any thread.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
          // post queues the command and returns at once, so it never runs on the calling thread,
          // even when called from the main thread.
          handler.post(command);
        }
      };

  private static final Executor DIRECT_EXECUTOR =
      new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
          command.run();
        }
      };

  /**
   * Runs each command synchronously on the calling thread.
   */
  public static Executor directExecutor() {
    return DIRECT_EXECUTOR;
  }

  /**
   * Returns an {@link Executor} that will execute on the main thread.
   */
  public static Executor mainThreadExecutor() {
    return MAIN_THREAD_EXECUTOR;
  }

  /**
   * Waits up to five seconds, calls shutdownNow again and waits five more, then throws if tasks
   * are still running. On interruption the thread's flag is restored before rethrowing.
   */
  public static void shutdownAndAwaitTermination(ExecutorService executorService){
    // shutdownNow interrupts running tasks and drops queued ones, so queued work never starts.
    executorService.shutdownNow();
    try {
      if (!executorService.awaitTermination(5, TimeUnit.SECONDS)) {
        executorService.shutdownNow();
        if (!executorService.awaitTermination(5, TimeUnit.SECONDS))
          throw new RuntimeException("Failed to shutdown");
      }
    } catch (InterruptedException ie) {
      executorService.shutdownNow();
      Thread.currentThread().interrupt();
      throw new RuntimeException(ie);
    }
  }
}
