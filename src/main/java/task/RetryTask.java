package task;

/**
 * Work run off the main thread by TaskExecutor, once or until doWork returns true.
 */
public abstract class RetryTask {

  /**
   * @return true when the work is done, false to have it tried again
   */
  public abstract boolean doWork();

  public void onException(Exception e) {
  }

  public void onSuccess() {
  }
}
