/*
 * Contract for asking for several runtime permissions at once. createIntent wraps the permission
 * names in a request intent built by the companion. getSynchronousResult answers without launching
 * anything when every permission is already granted. parseResult pairs the returned names with
 * their grant codes. A null synchronous result means the caller must launch the intent and wait
 * for parseResult.
 */
package activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.ranges.RangesKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * 多权限申请的结果约定
 */

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {

    public static final Companion companion = new Companion(null);

    @Override
    @NonNull
    public Intent createIntent(@NonNull Context context, @NonNull String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return companion.createRequestIntent(input);
    }

    @Override
    @Nullable
    public SynchronousResult<Map<String, Boolean>> getSynchronousResult(
            @NonNull Context context,
            @NonNull String[] input) {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");

        // An empty request needs no launch, so it answers at once with an empty map.
        if (input.length == 0) {
            return new SynchronousResult(MapsKt.emptyMap());
        }
        // Stops at the first permission that is not granted, because one refusal is enough to
        // require launching the request.
        boolean allGranted = true;
        for (String element : input) {
            int result = ContextCompat.checkSelfPermission(context, element);
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // The capacity is at least 16. Duplicate names collapse into one key, and the
            // iteration order follows the input order.
            Map map = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
            for (String s : input) {
                map.put(s, Boolean.TRUE);
            }
            return new SynchronousResult<>(map);
        } else {
            // Returning null tells the caller to launch the intent from createIntent.
            return null;
        }
    }

    @Override
    @NonNull
    public Map<String, Boolean> parseResult(int resultCode, @Nullable Intent intent) {
        // A non-OK result code, a missing intent, or either missing extra each yields an empty map
        // rather than null.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) {
            return MapsKt.emptyMap();
        }
        List<Boolean> listGrantResults = new ArrayList(grantResults.length);
        for (int result : grantResults) {
            listGrantResults.add(result == PackageManager.PERMISSION_GRANTED);
        }
        // Null names are dropped before zipping, and zip stops at the shorter list. For example,
        // names [A, null, B] with codes [GRANTED, DENIED, GRANTED] give [A, B] zipped with [true,
        // false, true], so A maps to true and B to false.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), listGrantResults));
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Create a new intent for the Activity
         *
         * @param input Permissions which this Activity will request.
         * @return a new Intent for the activity
         */
        @NonNull
        public final Intent createRequestIntent(@NonNull String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            // The extra key is the same one parseResult reads the permission names back from.
            Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS");
            return intent.putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        }
    }
}
