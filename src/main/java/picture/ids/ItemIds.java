/*
 * Holds a single public int constant, fixed at compile time.
 */
package picture.ids;

public final class ItemIds {

    public static final int itemLayoutId = 2131558756;
}
