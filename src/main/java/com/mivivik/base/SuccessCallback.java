package com.mivivik.base;

/**
 * The success half of NetworkCallback, declared in Java so that Kotlin overrides may take the
 * response either as nullable or as not null.
 */
public interface SuccessCallback<T> {
    /**
     * May receive null; Java declares no nullability here.
     */
    void onSuccess(T successResponse);
}
