package qp;

/**
 * The probe object that SharedState hands out; it carries no state of its own.
 */
public class Probe {
}
