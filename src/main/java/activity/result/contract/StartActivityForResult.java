package activity.result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import h5.g_2;
import h5.i_2;

public final class StartActivityForResult extends ActivityResultContract<Intent, androidx.activity.result.a_2> {

    public static final Companion companion = new Companion(null);

    @Override
    @NonNull
    public Intent createIntent(@NonNull Context context, @NonNull Intent input) {
        i_2.e(context, "context");
        i_2.e(input, "input");
        // The caller's intent is launched as is, with its own flags and extras.
        return input;
    }

    @Override
    @NonNull
    public androidx.activity.result.a_2 parseResult(int resultCode, @Nullable Intent intent) {
        // Every result code, including cancel, is handed on with its data and no interpretation.
        return new androidx.activity.result.a_2(resultCode, intent);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}
