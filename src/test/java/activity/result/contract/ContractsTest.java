/*
 * Robolectric tests of the permission and activity-result contracts. They cover the request
 * intent's action and extra, and the synchronous answer when no prompt is needed. They also cover
 * how result intents are parsed into per-permission booleans or an ActivityResult.
 */
package activity.result.contract;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
    /**
     * Two permissions, so a single answer can mix a grant and a denial.
     */
    private final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Test
    public void requestMultiplePermissionsAsksAnswersAndParses() {
        Application context = RuntimeEnvironment.getApplication();
        RequestMultiplePermissions contract = new RequestMultiplePermissions();

        Intent request = contract.createIntent(context, permissions);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", request.getAction());
        assertArrayEquals(permissions, request.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS"));

        // An empty request needs no prompt and yields an empty map at once.
        assertTrue(contract.getSynchronousResult(context, new String[0]).getValue().isEmpty());
        // With nothing granted yet the contract returns null, meaning the system prompt has to
        // run.
        assertNull(contract.getSynchronousResult(context, permissions));
        shadowOf(context).grantPermissions(permissions);
        // Once both permissions are granted through the shadow, the answer is synchronous and
        // CAMERA maps to true.
        assertEquals(Boolean.TRUE, contract.getSynchronousResult(context, permissions).getValue().get(Manifest.permission.CAMERA));

        Intent answer = new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS",
                        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Grant results line up by index with the names: GRANTED for CAMERA and DENIED for
        // RECORD_AUDIO.
        Map<String, Boolean> result = contract.parseResult(Activity.RESULT_OK, answer);
        assertEquals(Boolean.TRUE, result.get(Manifest.permission.CAMERA));
        assertEquals(Boolean.FALSE, result.get(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void aCancelledOrIncompleteAnswerGrantsNothing() {
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        Intent answer = new Intent().putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
        // A cancelled result, a missing intent, and a missing grant-results array each give an
        // empty map instead of an exception.
        assertTrue(contract.parseResult(Activity.RESULT_CANCELED, answer).isEmpty());
        assertTrue(contract.parseResult(Activity.RESULT_OK, null).isEmpty());
        assertTrue(contract.parseResult(Activity.RESULT_OK, answer).isEmpty());
    }

    @Test
    public void startActivityForResultPassesTheIntentAndKeepsTheResult() {
        StartActivityForResult contract = new StartActivityForResult();
        Intent intent = new Intent("some.action");
        // createIntent returns the very Intent it was given.
        assertSame(intent, contract.createIntent(RuntimeEnvironment.getApplication(), intent));

        // parseResult keeps any result code and the same data intent.
        ActivityResult result = contract.parseResult(Activity.RESULT_CANCELED, intent);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertSame(intent, result.getData());
    }
}
