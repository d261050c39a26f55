package record;

import com.allen.library.GlobalRxHttp;
import com.allen.library.RxHttpUtils;

/**
 * The shared base address of the app's RxHttpUtils requests. Screens that talk to another server
 * point it there and set it back to ConstDefine.WebUrl when they leave.
 */
public class RecordManager {

    private static final RecordManager instance = new RecordManager();

    private GlobalRxHttp config;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return instance;
    }

    /**
     * Takes the app's global RxHttpUtils settings; config() takes them itself when nobody did.
     */
    public void init() {
        config = RxHttpUtils.getInstance().config();
    }

    public GlobalRxHttp config() {
        if (config == null) {
            init();
        }
        return config;
    }
}
