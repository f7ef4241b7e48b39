/*
 * Holds two int constants assigned once in a static initializer.
 */
package app.resources;

public final class IdConstants {
    public static final int secondId;
    public static final int firstId;

    static {
        firstId = 2131230833;
        secondId = 2131230834;
    }
}
