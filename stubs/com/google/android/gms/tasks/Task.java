// Stand-in for Google Play services' Task: an already completed result, or the exception it failed with.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult mResult;
    private final Exception mException;

    public Task(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(mException)) {
            throw exceptionType.cast(mException);
        }
        if (mException != null) {
            // Play services throws RuntimeExecutionException here instead of
            // IllegalStateException.
            throw new IllegalStateException(mException);
        }
        return mResult;
    }
}
