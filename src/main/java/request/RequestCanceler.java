package request;

import com.allen.library.RxHttpUtils;

/**
 * 按tag取消请求：请求的tag由其CommonObserver的setTag()给出
 */
public class RequestCanceler {

    private static final RequestCanceler instance = new RequestCanceler();

    private RequestCanceler() {
    }

    public static RequestCanceler getInstance() {
        return instance;
    }

    /**
     * 取消tag下尚未结束的请求
     */
    public void cancel(String tag) {
        RxHttpUtils.cancel(tag);
    }
}
