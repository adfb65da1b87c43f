/*
 * Declares a single-method callback that is handed a QualityResult.
 */
package app.face;

public interface ResultCallback {
    void onResult(QualityResult detectResult);
}
