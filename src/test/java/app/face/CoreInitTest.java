/*
 * Checks the SDK singleton's start-up through a helper that blocks on its callback. A null context
 * reports CONTEXT_IS_NULL. The application context starts the core, and tryFinishInitialization
 * shuts it down again. A context whose assets come from the system resources reports MISSING_CORE
 * and leaves the SDK uninitialised. The helper turns each callback into a returned error, so every
 * step reads as one assertion.
 */
package app.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.ralnevio.facesdk.FaceSdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import enums.InitErrorCode;
import exception.InitException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreInitTest {

    @Test
    public void initializeStartsTheCoreAndFinishingShutsItDown() throws Exception {
        FaceSdk sdk = FaceSdk.getInstance();
        // A null context fails before anything starts, yet the helper still waits for the
        // callback, so the failure has to arrive through it.
        assertEquals(InitErrorCode.CONTEXT_IS_NULL, initialize(sdk, null).getErrorCode());

        assertNull(initialize(sdk, RuntimeEnvironment.getApplication()));
        assertTrue(sdk.isInitialized());
        // For a running core the shutdown reports true and clears the initialised flag.
        assertTrue(sdk.tryFinishInitialization());
        assertFalse(sdk.isInitialized());

        // a context whose assets lack the core resource
        Context noCore = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                // Swapping in the system asset manager hides the app's own assets, while every
                // other context call still reaches the application.
                return Resources.getSystem().getAssets();
            }
        };
        assertEquals(InitErrorCode.MISSING_CORE, initialize(sdk, noCore).getErrorCode());
        assertFalse(sdk.isInitialized());
    }

    /** Returns the reported error, or null on success (then the result must be true). */
    private static InitException initialize(FaceSdk sdk, Context context) throws InterruptedException {
        // The callback may run on another thread, so the arrays carry its values out and the latch
        // makes them visible here once await returns.
        CountDownLatch done = new CountDownLatch(1);
        boolean[] success = new boolean[1];
        InitException[] error = new InitException[1];
        sdk.initialize(context, (result, e) -> {
            success[0] = result;
            error[0] = e;
            done.countDown();
        });
        // Ten seconds bounds the wait, so a callback that never comes fails the test instead of
        // hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Enforces the contract that success and a null error always go together.
        assertEquals(error[0] == null, success[0]);
        return error[0];
    }
}
