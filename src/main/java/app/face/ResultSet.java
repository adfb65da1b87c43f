/*
 * Mutable holder of a count and a raw, untyped ArrayList of items.
 */
package app.face;

import java.util.ArrayList;

public final class ResultSet {

    public int count;

    public ArrayList items;

}
