package connection;

/**
 * A link that carries a projection, closed when the recording stops.
 */
public interface ProjectionConnection {

    void disconnect();

    void close();
}
