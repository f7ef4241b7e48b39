package activity.result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Contract that turns an input into an {@link Intent} and parses the activity result back into an
 * output, optionally answering with a {@link SynchronousResult} without starting an activity.
 */
public abstract class ActivityResultContract<I, O> {

    /**
     * Create an intent that can be used to start an Activity for result.
     */
    @MainThread
    public abstract Intent createIntent(@NonNull Context context, I input);

    /**
     * Convert the result code and data of a finished Activity to an output value.
     */
    @Nullable
    public abstract O parseResult(int resultCode, @Nullable Intent intent);

    /**
     * Returns a result that is known without starting an Activity, or null.
     * The default implementation always returns null.
     */
    @Nullable
    public SynchronousResult<O> getSynchronousResult(@NonNull Context context, I input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Null tells the caller that the result must come from launching the intent.
        return null;
    }

    /**
     * Optional result object that can be obtained by calling
     * {@link ActivityResultContract#getSynchronousResult}.
     */
    public static final class SynchronousResult<T> {
        /**
         * Fixed at construction; a null value is kept as given, which differs from
         * getSynchronousResult returning null.
         */
        private final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }

        public final T getValue() {
            return value;
        }
    }

}
