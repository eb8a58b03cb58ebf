package com.google.android.gms.games;

/** Stand-in for Play Games' annotated data: a loaded value. */
public class AnnotatedData<T> {
    private final T data;

    public AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
