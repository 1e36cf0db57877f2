package task;

/**
 * A delayed job for TaskExecutor.schedule, run on the main thread when isMainThread is true.
 */
public abstract class Task {

  public boolean isMainThread() {
    return false;
  }

  public abstract void run();
}
