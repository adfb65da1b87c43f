/*
 * Reasons an initialisation can fail, carried inside an InitException.
 */
package enums;

public enum InitErrorCode {
    CONTEXT_IS_NULL,
    IN_PROGRESS_ALREADY,
    MISSING_CORE,
    INTERNAL_CORE_ERROR
}
