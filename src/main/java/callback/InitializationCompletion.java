/*
 * Callback interface told whether initialization succeeded, with an InitException for the failure.
 */
package callback;

import exception.InitException;

public interface InitializationCompletion {
    void onInitCompleted(boolean success, InitException error);
}
