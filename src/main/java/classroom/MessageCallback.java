package classroom;

/** Hears the classroom PC's messages that a ClassMessageClient hands on. */
public interface MessageCallback {
    void onMessage(String message);
}
