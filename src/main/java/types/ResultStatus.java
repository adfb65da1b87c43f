/*
 * The status a liveness Content reports: PASSED or UNKNOWN.
 */
package types;

public enum ResultStatus {
    PASSED,
    UNKNOWN
}
