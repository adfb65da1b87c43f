/*
 * Receives the boolean outcome of a core check together with an InitException.
 */
package fl;

import exception.InitException;

public interface CoreCheckCallback {
    void onResult(boolean result, InitException error);
}
