/*
 * Wraps a value with a load status and a numeric code whose message is looked up through
 * ErrorCode. success and loading use the code of ErrorCode.NONE_ERROR, while error takes the code
 * from the caller. equals and hashCode compare status, message and data but not code.
 */
package com.cyretix.consultant.im.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyretix.consultant.im.Status;

/**
 * A generic class that describes a data with a status.
 */
public class ImResource<T> {

    @NonNull
    public final Status status;

    @Nullable
    public final String message;

    public final int code;

    @Nullable
    public final T data;

    public ImResource(@NonNull Status status, @Nullable T data, int code) {
        this.status = status;
        this.data = data;
        this.code = code;
        // message is always derived from code through ErrorCode.fromCode and is never passed in
        // directly.
        this.message = ErrorCode.fromCode(code).getMessage();
    }

    public static <T> ImResource<T> success( @Nullable T data){
        return new ImResource<>( Status.SUCCESS,data,ErrorCode.NONE_ERROR.getCode());
    }

    public static <T> ImResource<T> error(int errorCode, @Nullable T data) {
        return new ImResource<>(Status.ERROR, data,errorCode);
    }

    public static <T> ImResource<T> loading(@Nullable T data) {
        return new ImResource<>(Status.LOADING, data, ErrorCode.NONE_ERROR.getCode());
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        // Because getClass is compared, an instance of a subclass never equals a plain ImResource.
        if (o == null || getClass() != o.getClass()) return false;

        ImResource<?> resource = (ImResource<?>) o;

        if (status != resource.status) return false;
        if (message != null ? !message.equals(resource.message) : resource.message != null) {
            return false;
        }
        return data != null ? data.equals(resource.data) : resource.data == null;
    }

    @Override
    public int hashCode() {
        int result = status.hashCode();
        // Combines the same three fields that equals checks, so equal resources get equal hashes.
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The label reads "Resource", and code is left out of the text.
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
