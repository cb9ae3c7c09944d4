package com.mivivik.base;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.mivivik.model.FailureResponse;

/**
 * LiveData that carries, beside its value, a request's failure (a server answer that is not a
 * success) and its error (a thrown fault such as a network error). Each subclass names the
 * observers that the failure and the error are handed to. Kept in Java so that Kotlin callers may
 * use both setFailure(x) and the property form failure = x.
 */
public abstract class RichMediatorLiveData<T> extends MediatorLiveData<T> {

    private FailureResponse failure;
    private Throwable error;

    public abstract Observer<FailureResponse> getFailureObserver();

    public abstract Observer<Throwable> getErrorObserver();

    public FailureResponse getFailure() {
        return failure;
    }

    public void setFailure(FailureResponse failure) {
        this.failure = failure;
        // The observer is called at once on the setter's thread, bypassing LiveData's lifecycle
        // and main-thread dispatch; with no observer the value is only stored.
        Observer<FailureResponse> observer = getFailureObserver();
        if (observer != null) {
            observer.onChanged(failure);
        }
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        // Same as setFailure: stored, then handed straight to the error observer if there is one.
        this.error = error;
        Observer<Throwable> observer = getErrorObserver();
        if (observer != null) {
            observer.onChanged(error);
        }
    }
}
