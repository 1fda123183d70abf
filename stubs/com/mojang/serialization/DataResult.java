// Stand-in for DataFixerUpper's DataResult: a value or an error message; written from the callers.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R result;
    private final Supplier<String> error;
    private final R partial;

    private DataResult(R result, Supplier<String> error, R partial) {
        this.result = result;
        this.error = error;
        this.partial = partial;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null, null);
    }

    public static <R> DataResult<R> success(R result, Lifecycle lifecycle) {
        return success(result);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(null, message, partial);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial, Lifecycle lifecycle) {
        return error(message, partial);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(result) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return isError() ? Optional.of(new Error<>(error, Optional.ofNullable(partial))) : Optional.empty();
    }

    public Optional<R> resultOrPartial() {
        return isSuccess() ? Optional.ofNullable(result) : Optional.ofNullable(partial);
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (isError()) {
            onError.accept(error.get());
            return Optional.ofNullable(partial);
        }
        return Optional.ofNullable(result);
    }

    public boolean hasResultOrPartial() {
        return isSuccess() || partial != null;
    }

    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
        if (isError()) {
            throw exceptionSupplier.apply(error.get());
        }
        return result;
    }

    public R getPartialOrThrow() {
        if (isSuccess()) {
            return result;
        }
        if (partial != null) {
            return partial;
        }
        throw new IllegalStateException(error.get());
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        if (isSuccess()) {
            return success(function.apply(result));
        }
        return new DataResult<>(null, error, partial == null ? null : function.apply(partial));
    }

    @SuppressWarnings("unchecked")
    public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
        if (isSuccess()) {
            return (DataResult<R2>) function.apply(result);
        }
        // An error's partial value is dropped here. DataFixerUpper applies the function to the
        // partial value, if there is one, and keeps what that yields as the new partial.
        return new DataResult<>(null, error, null);
    }

    public DataResult<R> mapError(java.util.function.UnaryOperator<String> function) {
        return isSuccess() ? this : new DataResult<>(null, () -> function.apply(error.get()), partial);
    }

    public DataResult<R> ifSuccess(Consumer<? super R> consumer) {
        if (isSuccess()) {
            consumer.accept(result);
        }
        return this;
    }

    public DataResult<R> ifError(Consumer<? super Error<R>> consumer) {
        error().ifPresent(consumer);
        return this;
    }

    public DataResult<R> promotePartial(Consumer<String> onError) {
        if (isSuccess()) {
            return this;
        }
        onError.accept(error.get());
        return partial != null ? success(partial) : this;
    }

    public DataResult<R> setPartial(R partial) {
        return isSuccess() ? this : new DataResult<>(null, error, partial);
    }

    /**
     * Lifecycles are not stored in this stub: the setters return the result unchanged and
     * lifecycle() always reports stable, while DataFixerUpper keeps and combines the lifecycle of
     * each result.
     */
    public DataResult<R> setLifecycle(Lifecycle lifecycle) {
        return this;
    }

    public DataResult<R> addLifecycle(Lifecycle lifecycle) {
        return this;
    }

    public Lifecycle lifecycle() {
        return Lifecycle.stable();
    }

    @Override
    public String toString() {
        return isSuccess() ? "DataResult.Success[" + result + "]" : "DataResult.Error['" + error.get() + "']";
    }

    public record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) {
        public String message() {
            return messageSupplier.get();
        }
    }
}
