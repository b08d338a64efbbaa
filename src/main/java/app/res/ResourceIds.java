/*
 * Holds a single integer resource identifier constant for use elsewhere.
 */
package app.res;

public final class ResourceIds {

    public static final int STRING_ID = 0x7f120052;
}
