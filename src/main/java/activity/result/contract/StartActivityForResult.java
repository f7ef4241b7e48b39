/*
 * Pass-through contract: the caller's own intent is launched as given, and the raw result code and
 * data come back wrapped in an ActivityResult, with no parsing and no synchronous shortcut.
 */
package activity.result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {

    public static final Companion companion = new Companion(null);

    @Override
    @NonNull
    public Intent createIntent(@NonNull Context context, @NonNull Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // Returns the very Intent object passed in, not a new one.
        return input;
    }

    @Override
    @NonNull
    public ActivityResult parseResult(int resultCode, @Nullable Intent intent) {
        // Every result code, including a cancel, is kept as is, and interpreting it is left to the
        // caller.
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
