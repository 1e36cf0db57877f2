package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.loader.LoadCallback;
import logging.Logger;
import task.RetryTask;
import task.Task;

/**
 * Runs the app's background work on a shared pool and hands results back to the main thread.
 */
public class TaskExecutor {

  private static volatile TaskExecutor instance;

  // Daemon threads, so pending work never keeps the process alive.
  private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(2, runnable -> {
    Thread thread = new Thread(runnable, "TaskExecutor");
    thread.setDaemon(true);
    return thread;
  });

  private TaskExecutor() {
  }

  public static TaskExecutor getInstance() {
    if (instance == null) {
      synchronized (TaskExecutor.class) {
        if (instance == null) {
          instance = new TaskExecutor();
        }
      }
    }
    return instance;
  }

  private static void runOnMain(Runnable runnable, long delayMs) {
    new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
  }

  /**
   * Runs the task once, at once.
   */
  public void execute(RetryTask task) {
    executeWithRetry(task, 1, 0, 0);
  }

  public <T> void execute(LoadCallback<T> task) {
    task.onPreExecute();
    pool.execute(() -> {
      try {
        T result = task.doInBackground();
        runOnMain(() -> task.onPostExecute(result), 0);
      } catch (Exception e) {
        runOnMain(() -> task.onError(e), 0);
      }
    });
  }

  /**
   * Runs doWork after firstDelayMs, then every intervalMs until it returns true, at most maxTries
   * times. An exception ends the tries.
   */
  public void executeWithRetry(RetryTask task, int maxTries, long firstDelayMs, long intervalMs) {
    pool.schedule(() -> {
      try {
        if (task.doWork()) {
          task.onSuccess();
        } else if (maxTries > 1) {
          executeWithRetry(task, maxTries - 1, intervalMs, intervalMs);
        } else {
          Logger.warn("TaskExecutor", "retry task gave up");
        }
      } catch (Exception e) {
        task.onException(e);
      }
    }, firstDelayMs, TimeUnit.MILLISECONDS);
  }

  public void schedule(Task task, long delayMs) {
    if (task.isMainThread()) {
      runOnMain(task::run, delayMs);
    } else {
      pool.schedule(task::run, delayMs, TimeUnit.MILLISECONDS);
    }
  }
}
