package classroom;

import com.zenreren.cloudclassassitant.common.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hands each message the classroom PC sends over the TCP link (TcpUtil's TCP_MESSAGE events) to
 * its callback, on the main thread, from its creation until it is closed.
 */
public class ClassMessageClient {

    private final MessageCallback callback;

    public ClassMessageClient(MessageCallback callback) {
        this.callback = callback;
        EventBus.getDefault().register(this);
    }

    /** Stops handing on messages, so that the closed screen's callback is let go. */
    public void close() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if ("TCP_MESSAGE".equals(event.getMsgType()) && event.getObject() instanceof String) {
            callback.onMessage((String) event.getObject());
        }
    }
}
