package app.loader;

/**
 * A load run by TaskExecutor: onPreExecute on the caller's thread, doInBackground on a worker,
 * then onPostExecute (or onError if doInBackground threw) on the main thread.
 */
public abstract class LoadCallback<T> {

  public void onPreExecute() {
  }

  public abstract T doInBackground();

  public abstract void onPostExecute(T result);

  public void onError(Exception e) {
  }
}
