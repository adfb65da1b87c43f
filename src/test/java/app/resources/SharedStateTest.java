/*
 * Checks that the shared instance gives a non-null probe and returns the same object on every
 * request.
 */
package app.resources;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SharedStateTest {

    @Test
    public void probeIsCreatedOnceAndShared() {
        assertNotNull(SharedState.instance.getProbe());
        assertSame(SharedState.instance.getProbe(), SharedState.instance.getProbe());
    }
}
