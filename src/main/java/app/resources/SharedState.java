/*
 * Keeps one process-wide Probe, created on the first getProbe call and returned on each later one.
 */
package app.resources;

import qp.Probe;

public class SharedState {

    public static final SharedState instance = new SharedState();

    private Probe probe;

    private SharedState() {}

    public Probe getProbe() {

        if (probe == null) {
            probe = new Probe();
        }

        return probe;
    }

}
