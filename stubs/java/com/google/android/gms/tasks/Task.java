// Stand-in for Google Play services' Task (not served here): a task that is already complete
// when it is handed out, so its listeners run at once.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public <X extends Throwable> T getResult(Class<X> failure) throws X {
        if (failure.isInstance(exception)) throw failure.cast(exception);
        return getResult();
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
