package projection;

/**
 * Whether a projection is running; while it is, no overlay permission is asked for.
 */
public class StreamConfig {

    public static boolean projecting;
}
