/*
 * A single static method with an empty body; calling it has no effect.
 */
package app.finance;

public abstract class EmptyHelper {
    public static void doNothing() {
    }
}
