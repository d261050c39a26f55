/*
 * Runs the teacher's home screen: user name and avatar, a schedule list, a day-by-day schedule
 * pager, a message badge and feature tiles that open other screens or show a toast when their
 * service URL is empty. The init method registers a local broadcast receiver, fills shared
 * ConstDefine fields and wires the click handlers. It then starts a chain in which
 * loadServiceAddresses stores subsystem URLs, checkNetworkStatus and checkInternet set
 * ConstDefine.isInternet, and refreshCdnLock may follow. Connecting to a teacher PC goes through
 * either a scanned QR code or the MQTT push pairing; both end by posting tcpConnectMsg to the
 * handler, which starts TcpUtil and arms a 5 s timeout. A "TCP_CONNECT_SUCCESS" EventBus event
 * saves the address and opens the home screen picked by PC_VERSION_TYPE and SERVER_VERSION.
 */
package com.zenreren.cloudclassassitant.v4.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.kaopiz.kprogresshud.KProgressHUD
import com.zenreren.base.authentication.activities.LoginActivityV4
import com.zenreren.base.authentication.activities.ScanAddressActivity
import com.zenreren.base.authentication.base.AddressOperater
import com.zenreren.base.authentication.base.CurrentUser
import com.zenreren.base.authentication.base.LoginOperate
import com.zenreren.base.authentication.base.TokenListener
import com.zenreren.base.authentication.base.TokenManager
import com.zenreren.cloudclassassitant.app.AppManager
import com.zenreren.cloudclassassitant.app.Result
import com.zenreren.cloudclassassitant.common.ConstDefine
import com.zenreren.cloudclassassitant.common.LgyResultCallback
import com.zenreren.cloudclassassitant.common.MessageEvent
import com.zenreren.cloudclassassitant.common.OnItemClickListener
import com.zenreren.cloudclassassitant.databinding.ActivityMainV4Binding
import com.zenreren.cloudclassassitant.model.ClassInfo
import com.zenreren.cloudclassassitant.ui.BaseActivity
import com.zenreren.cloudclassassitant.ui.MainSmallAssistantActivity
import com.zenreren.cloudclassassitant.ui.MiddlePrimaryMainActivity
import com.zenreren.cloudclassassitant.util.DialogUtil
import app.util.StringCodec
import com.zenreren.cloudclassassitant.util.TcpUtil
import com.zenreren.cloudclassassitant.util.ToolUtils
import com.zenreren.cloudclassassitant.v4.adapter.HomeScheduleAdapterV4
import com.zenreren.cloudclassassitant.v4.adapter.SchedulePagerAdapter
import com.zenreren.cloudclassassitant.v4.bean.CdnLockBean
import com.zenreren.cloudclassassitant.v4.bean.MessageNumBean
import com.zenreren.cloudclassassitant.v4.bean.ScheduleBeanV4
import com.zenreren.cloudclassassitant.v4.bean.SystemIdInfoBean
import com.zenreren.cloudclassassitant.v4.common.ApiServiceV4
import com.zenreren.cloudclassassitant.v4.common.BasicPlatformResultV4
import com.zenreren.cloudclassassitant.v4.view.PopupSelectConnectV4
import com.permissionx.guolindev.request.ExplainScope
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import q.rorbin.badgeview.QBadgeView
import record.RecordManager
import parser.ClassInfoParser
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.permissionx.guolindev.PermissionX
import app.mqtt.LiveMqttClient
import app.mqtt.MqttConfig
import alratia.api.CloudApiCalls
import rx.RxSchedulers2
import netinfo.NetInfoUtil
import dateutil.WeekUtil
import logging.AppLog
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Most state it reads and writes lives in static ConstDefine fields, so values set here (TCP
 * address, FTP settings, feature URLs, isInternet) are what later screens use.
 */
class MainActivityV4 : BaseActivity() {

    /**
     * Starts at 0, so the first back press always shows the exit toast, because the current time
     * minus 0 is far above 2000.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * Bound to the message icon in init; loadMessageBadge runs from onResume, which comes after
     * onCreate, so the badge exists by then.
     */
    private lateinit var badgeView: QBadgeView
    private lateinit var binding: ActivityMainV4Binding
    /**
     * Created in init and shared by the handler, the receiver, the EventBus subscriber and the
     * popup callbacks, which set its label and dismiss it.
     */
    private lateinit var progressHud: KProgressHUD
    /**
     * The adapter is built on this same list instance, and loadSchedule clears and refills it in
     * place.
     */
    private lateinit var scheduleList: MutableList<ScheduleBeanV4>
    private var scheduleAdapter: HomeScheduleAdapterV4? = null

    /**
     * Added to today's date in loadScheduleForDay, so 0 requests today's date.
     */
    private var dayOffset = 0
    private var scheduleRefreshing = false

    // Request code for the QR address scan
    private val scanRequestCode = 3

    // Handler message codes
    private val tcpConnectMsg = 4
    /**
     * Posted 5000 ms after a connect attempt; TCP_CONNECT_SUCCESS and TCP_CONNECT_FAILED remove it
     * so that it does not report a second outcome.
     */
    private val tcpTimeoutMsg = 5
    /**
     * Posted 5000 ms after the pairing packet is sent; the receiver removes it once class info for
     * this device's MAC arrives.
     */
    private val noDeviceMsg = 6
    /**
     * Posted 5000 ms after a push reconnect starts; PushConnectCallback removes it on either
     * outcome.
     */
    private val pushTimeoutMsg = 7

    /**
     * Set only by PushConnectCallback.onConnected and cleared by reconnectPush; the connect popup
     * uses it to choose between reconnecting first and going straight to the secret key dialog.
     */
    private var pushConnected = false
    /**
     * Holds the last value from ClassInfoParser; the receiver and applyClassConfig check it for
     * null and compare its clientMac with ConstDefine.localMac.
     */
    private var classInfo: ClassInfo? = null

    /**
     * Built with the no-argument Handler, which uses the Looper of the thread that constructs the
     * activity, so its messages run on that thread. The connect, timeout, no-device and
     * push-timeout steps are sequenced by delayed messages here.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                tcpConnectMsg -> {
                    // Connects only when TcpUtil is not already connected, and arms the timeout
                    // only for an attempt it actually started.
                    if (!TcpUtil.getInstance().isconnect()) {
                        LogUtils.d(ConstDefine.tcp_ip)
                        TcpUtil.getInstance().connect()
                        sendEmptyMessageDelayed(tcpTimeoutMsg, 5000)
                    }
                }
                // When this fires, the spinner is dismissed; if the link is still down, the
                // half-open connection is closed and a failure toast shown.
                tcpTimeoutMsg -> {
                    progressHud.dismiss()
                    LogUtils.d()
                    if (!TcpUtil.getInstance().isconnect()) {
                        TcpUtil.getInstance().disconnect()
                        ToastUtils.showShort("连接教师端失败，请检查网络连接！")
                    }
                }
                // Fires only when no class info matching this device's MAC arrived within 5 s of
                // the pairing packet.
                noDeviceMsg -> {
                    progressHud.dismiss()
                    ToastUtils.showShort("未找到可连接的教师端!")
                }
                // The push client is disconnected so that a late success cannot open the secret
                // key dialog after the user has been told it failed.
                pushTimeoutMsg -> {
                    LiveMqttClient.getInstance().disconnect()
                    progressHud.dismiss()
                    ToastUtils.showShort("推送服务连接失败!")
                }
            }
        }
    }

    /**
     * Receives the app's own broadcasts (registered not exported). The "AssistantClassNewMsg"
     * payload is JSON whose "Operation" string is itself the class config text passed to
     * applyClassConfig.
     */
    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "AssistantClassNewMsg" -> {
                    try {
                        val classInfoMqtt = intent.getStringExtra("class_info_mqtt")
                        LogUtils.d(classInfoMqtt)
                        if (classInfoMqtt != null) {
                            val json = JSONObject(classInfoMqtt)
                            val operation = json.getString("Operation")
                            applyClassConfig(operation)
                            // Continues only for class info addressed to this device's MAC: it
                            // cancels the no-device timeout and starts the TCP connect 1 s later
                            // with the address applyClassConfig just stored.
                            if (classInfo != null && classInfo!!.clientMac == ConstDefine.localMac) {
                                handler.removeMessages(noDeviceMsg)
                                progressHud.setLabel("正在连接教师端...")
                                handler.sendEmptyMessageDelayed(tcpConnectMsg, 1000)
                            }
                        }
                    } catch (e: JSONException) { e.printStackTrace() }
                }
                // The Wi-Fi action is registered in init but triggers nothing here.
                ConstDefine.ACTION_WIFI_CONNECTED -> {}
            }
        }
    }

    /**
     * Only a RESULT_OK result carrying data is forwarded; a cancelled scan is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) handleScanResult(requestCode, data)
    }

    override fun onBackPressed() {
        // Two presses within 2000 ms exit. For example, a press at 10000 ms shows the toast and
        // records 10000; a press at 11500 differs by 1500 and exits; a press at 12500 would show
        // the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("再按一次退出")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The binding must be set before init, which reads its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainV4Binding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    /**
     * Undoes what init set up: the token listener, the broadcast receiver and the push connection.
     */
    override fun onDestroy() {
        super.onDestroy()
        TokenManager.getInstance().removeTokenListener(tokenListener)
        unregisterReceiver(messageReceiver)
        LiveMqttClient.getInstance().disconnect()
    }

    /**
     * The badge is reloaded each time the screen comes to the front. EventBus registration is
     * guarded because onStop and TCP_CONNECT_SUCCESS both unregister.
     */
    override fun onResume() {
        super.onResume()
        loadMessageBadge()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * While stopped, the activity gets no EventBus events, so TCP results posted in that time are
     * not handled here.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so the progress HUD and handler can be used directly. Only three
     * message types are handled; others fall through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMessage(messageEvent: MessageEvent) {
        LogUtils.d(messageEvent.msgType)
        when (messageEvent.msgType) {
            "MSG_INIT_ZMQ" -> {
                LogUtils.d(ConstDefine.zmqSubPort)
                val zmqSendPort = ConstDefine.zmqSendPort
            }
            "TCP_CONNECT_SUCCESS" -> {
                // Saved so that the popup's reconnect action can reuse the last working PC address
                // without a new scan.
                SPUtils.getInstance().put(ConstDefine.PcIp, ConstDefine.tcp_ip)
                SPUtils.getInstance().put(ConstDefine.PcPort, ConstDefine.tcp_port)
                SPUtils.getInstance().put(ConstDefine.PROGRAM_TYPE, ConstDefine.ProgramType)
                progressHud.dismiss()
                // Removes the pending timeout so that it will not close the new connection or show
                // a failure toast.
                handler.removeMessages(tcpTimeoutMsg)
                EventBus.getDefault().unregister(this)
                val url = AddressOperater(applicationContext).baseAddress
                // Any URL beginning with "http" (which includes "https") is kept whole with port
                // 80; otherwise ToolUtils splits the address into IP and port.
                if (url.startsWith("http") || url.startsWith("https")) {
                    ConstDefine.serverIP = url
                    ConstDefine.serverPort = 80
                } else {
                    ConstDefine.serverIP = ToolUtils.getIpFromStr(url)
                    ConstDefine.serverPort = ToolUtils.getPortFromStr(url).toInt()
                }
                navigateToHome()
            }
            "TCP_CONNECT_FAILED" -> {
                handler.removeMessages(tcpTimeoutMsg)
                progressHud.dismiss()
                ToastUtils.showShort("连接失败，请检查网络连接！")
            }
        }
    }

    private fun handleScanResult(requestCode: Int, data: Intent) {
        if (requestCode == scanRequestCode) {
            val result = data.getStringExtra("key_scan_ip")
            LogUtils.d(result)
            if (!TextUtils.isEmpty(result)) {
                val parts = result?.split("|")
                if (parts != null && parts[0].equals("LGQRCODE", true)) {
                    // -1 sends navigateToHome down the SERVER_VERSION branches.
                    ConstDefine.PC_VERSION_TYPE = -1
                    ConstDefine.tcp_ip = parts[1]
                    ConstDefine.tcp_port = parts[2].toInt()
                    ConstDefine.screen_projection_ip = ConstDefine.tcp_ip
                    progressHud.setLabel("正在连接教师端...")?.show()
                    // The connect runs 1 s later through the handler, which also arms the 5 s
                    // timeout.
                    handler.sendEmptyMessageDelayed(tcpConnectMsg, 1000)
                } else if (parts!![0].equals("LGASSISTANTCODE", true)) {
                    ConstDefine.tcp_ip = parts[1]
                    ConstDefine.tcp_port = parts[2].toInt()
                    ConstDefine.screen_projection_ip = ConstDefine.tcp_ip
                    // A value of 1 makes navigateToHome open MainSmallAssistantActivity after the
                    // TCP link succeeds.
                    ConstDefine.PC_VERSION_TYPE = 1
                    progressHud.setLabel("正在连接教师端...").show()
                    handler.sendEmptyMessageDelayed(tcpConnectMsg, 1000)
                } else {
                    // Any other prefix is rejected with a centred toast, and nothing is connected.
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("二维码不匹配")
                }
            }
        }
    }

    /**
     * The order matters: the receiver and local IP/MAC are set before any pairing can start, the
     * adapter before loadSchedule can fill it, and the page listener before loadServiceAddresses
     * installs the pager adapter.
     */
    private fun init() {
        val filter = IntentFilter()
        filter.addAction("AssistantClassNewMsg")
        filter.addAction(ConstDefine.ACTION_WIFI_CONNECTED)
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver(this, messageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // The local IP and MAC are later put into the pairing packet, and the MAC is compared with
        // each incoming class info.
        ConstDefine.localIp = NetworkUtils.getIpAddressByWifi()
        ConstDefine.localMac = NetInfoUtil.getMacAddress()
        ConstDefine.classBasicInfoBean.token = CurrentUser.Token
        ConstDefine.classBasicInfoBean.teacherId = CurrentUser.UserID
        badgeView = QBadgeView(this).bindTarget(binding.secondImage) as QBadgeView
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl)
        setJPushAlias()
        // Registered only for a logged-in user ID; the same listener instance is removed in
        // onDestroy.
        if (!TextUtils.isEmpty(CurrentUser.UserID))
            TokenManager.getInstance().addTokenListener(tokenListener)
        binding.titleText.text = CurrentUser.UserName
        Glide.with(applicationContext).load(CurrentUser.PhotoPath)
            .error(2131231282).into(binding.avatarImage)
        progressHud = KProgressHUD(this)
        // Keeps the screen on while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Builds "<prefix>(MM-dd <week name>)"; setTitleText relies on the "(" to find where the
        // prefix ends.
        val firstTitle = String.format(
            "%s(%s %s)", "今日日程安排",
            TimeUtils.getNowString(SimpleDateFormat("MM-dd")), WeekUtil.getWeekName(Calendar.getInstance())
        )
        setTitleText(firstTitle)
        // The adapter keeps this list, so later updates to scheduleList reach the RecyclerView.
        scheduleList = mutableListOf()
        scheduleAdapter = HomeScheduleAdapterV4(scheduleList)
        binding.recyclerView.adapter = scheduleAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        scheduleAdapter!!.setOnItemClickListener(ScheduleItemClickListener())
        binding.labelThird.setOnClickListener { v -> onBannerClick(v) }
        binding.homeIcon4.setOnClickListener { v -> onMicroCourseClick(v) }
        binding.secondImage.setOnClickListener { v -> onMessageClick(v) }
        binding.avatarImage.setOnClickListener { v -> onAvatarClick(v) }
        binding.titleText.setOnClickListener { v -> onMineClick(v) }
        binding.homeIcon5.setOnClickListener { v -> onResourceLibraryClick(v) }
        binding.homeIcon2.setOnClickListener { v -> onExcellentCourseClick(v) }
        binding.homeIcon6.setOnClickListener { v -> onConnectClick(v) }
        binding.homeIcon1.setOnClickListener { v -> onDataAnalysisClick(v) }
        binding.homeIcon3.setOnClickListener { v -> onHomeWorkClick(v) }
        // Only pull-to-refresh is allowed; each pull reloads the schedule through
        // loadScheduleForDay.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { layout -> onRefresh(layout) }
        setupPageListener()
        loadServiceAddresses()
    }

    /**
     * Ignores the layout argument; loadSchedule's callbacks call finishRefresh on it through
     * binding.
     */
    private fun onRefresh(refreshLayout: RefreshLayout) { loadScheduleForDay() }

    private fun onBannerClick(view: View) {}

    /**
     * Gated on RecourseLibraryUrl, which loadServiceAddresses fills from sysID "300"; gravity 17
     * is Gravity.CENTER.
     */
    private fun onResourceLibraryClick(view: View) {
        if (TextUtils.isEmpty(ConstDefine.RecourseLibraryUrl)) {
            ToastUtils.make().setGravity(17, 0, 0).show("尚未购买该功能,请联系管理员！")
        } else {
            ResourceLibraryActivity.launch(this)
        }
    }

    /**
     * Uses the same RecourseLibraryUrl gate as the resource library tile.
     */
    private fun onHomeWorkClick(view: View) {
        if (TextUtils.isEmpty(ConstDefine.RecourseLibraryUrl)) {
            ToastUtils.make().setGravity(17, 0, 0).show("尚未购买该功能,请联系管理员！")
        } else {
            HomeWorkActivity.start(this)
        }
    }

    /**
     * Opens without any service URL check.
     */
    private fun onExcellentCourseClick(view: View) {
            ExcellentCourseHomeActivity.start(this)
    }

    /**
     * Gated on ClassDataAnalysisUrl from sysID "E33"; the tile is also marked with showNoBuy in
     * loadServiceAddresses when this URL is empty.
     */
    private fun onDataAnalysisClick(view: View) {
        if (TextUtils.isEmpty(ConstDefine.ClassDataAnalysisUrl)) {
            ToastUtils.make().setGravity(17, 0, 0).show("尚未购买该功能,请联系管理员！")
        } else {
            CourseDataAnalysisActivity.start(this)
        }
    }

    private fun onMessageClick(view: View) {
        MessageActivity.start(this)
    }

    private fun onAvatarClick(view: View) {
        MineActivity.start(this)
    }

    private fun onConnectClick(view: View) {
        showConnectPopup()
    }

    private fun onMicroCourseClick(view: View) {
        MicroCourseRecordActivity.start(this)
    }

    private fun onMineClick(view: View) {
        MineActivity.start(this)
    }

    /**
     * Formats today plus dayOffset as yyyy-MM-dd; loadSchedule uses that string only as the label
     * text, since the request range is always computed from today.
     */
    private fun loadScheduleForDay() {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset)
        val date = calendar.time
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        loadSchedule(sdf.format(date))
        // Cleared as soon as the request is sent, before its callback runs.
        scheduleRefreshing = false
    }

    /**
     * The request covers today minus 7 days through today plus 7 days: the calendar moves back 7,
     * then forward 14 from there.
     */
    fun loadSchedule(startTime: String) {
        binding.labelThird.setText(startTime)
        // Loads the schedule from one week before to one week after today
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, -7)
        val startDate = calendar.time
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val startStr = sdf.format(startDate)
        calendar.add(Calendar.DAY_OF_MONTH, 14)
        val endStr = sdf.format(calendar.time)
        CloudApiCalls.loadTodaySchedule(CurrentUser.UserID, CurrentUser.UserType, CurrentUser.SchoolID,
            startStr, endStr, object : LgyResultCallback<Result<List<ScheduleBeanV4>>> {
                // finishRefresh is called on success and on failure so that the pull indicator
                // always stops.
                override fun onSuccess(result: Result<List<ScheduleBeanV4>>?) {
                    binding.refreshLayout.finishRefresh()
                    if (result != null && result.code == 0 && result.data != null) {
                        // Only a non-empty list replaces the shown items; an error code, null data
                        // or an empty list leaves the previous schedule in place.
                        if (result.data!!.isNotEmpty()) {
                            scheduleList.clear()
                            scheduleList.addAll(result.data!!)
                            scheduleAdapter?.updateData(scheduleList)
                            scheduleAdapter?.notifyDataSetChanged()
                            binding.labelFirst.visibility = View.GONE
                            // A fresh pager adapter is set and page 7 selected, which the page
                            // listener treats as today.
                            binding.viewPager.adapter = SchedulePagerAdapter(supportFragmentManager)
                            binding.viewPager.currentItem = 7
                        }
                    }
                }
                override fun onComplete() {}
                override fun onFail(msg: String?) {
                    binding.refreshLayout.finishRefresh()
                    LogUtils.d(msg)
                }
            })
    }

    /**
     * Asks for message counts and shows a dot when any reply, thumbs-up or fan count is positive.
     */
    fun loadMessageBadge() {
        CloudApiCalls.loadMessageNum(CurrentUser.UserID, object : LgyResultCallback<Result<MessageNumBean>> {
            // A field of this callback object, so each call starts at 0; it stays 0 when all
            // counts are zero or missing.
            private var badgeNumber = 0
            override fun onSuccess(result: Result<MessageNumBean>?) {
                // -1 shows a dot without a number
                if ((result?.data?.replyNum ?: 0) > 0) badgeNumber = -1
                if ((result?.data?.thumbsUpMessageNum ?: 0) > 0) badgeNumber = -1
                if ((result?.data?.fansMessageNum ?: 0) > 0) badgeNumber = -1
                badgeView.setBadgeNumber(badgeNumber)
            }
            override fun onComplete() {}
            override fun onFail(msg: String) { LogUtils.d(msg) }
        })
    }

    /**
     * Both checks can run on one result: a "success" message (case ignored) builds one check URL,
     * and a non-empty address builds a second one that also carries the message. Each URL has
     * every "https" replaced by "http".
     */
    fun checkNetworkStatus() {
        CloudApiCalls.loadLocalIp(object : LgyResultCallback<Result<String>> {
            override fun onSuccess(result: Result<String>?) {
                val addr = result?.data
                val msg = result?.message
                if (msg.equals("success", true)) {
                    val url = NetInfoUtil.buildCheckUrl(ConstDefine.WebUrl, addr)
                    checkInternet(url.replace("https", "http"))
                }
                if (!TextUtils.isEmpty(addr)) {
                    AppLog.log("analyseIsInternet-->" + addr)
                    val url = NetInfoUtil.buildCheckUrlWithMessage(ConstDefine.WebUrl, addr, msg)
                    checkInternet(url.replace("https", "http"))
                }
            }
            override fun onComplete() {}
            override fun onFail(msg: String?) { LogUtils.e(msg) }
        })
    }

    /**
     * Non-empty data from the check URL sets isInternet to false; empty data or any error sets it
     * to true and refreshes the CDN lock.
     */
    fun checkInternet(url: String?) {
        val service = com.allen.library.RxHttpUtils.createApi("getLocalIp", url, ApiServiceV4::class.java)
        service.localIp
            .compose(RxSchedulers2.ioMain())
            .subscribe(object : com.allen.library.observer.CommonObserver<Result<String>>() {
                override fun onSuccess(stringResult: Result<String>) {
                    if (!TextUtils.isEmpty(stringResult.data)) {
                        ConstDefine.isInternet = false
                        LogUtils.d("ConstDefine.isInternet " + ConstDefine.isInternet)
                    } else {
                        refreshCdnLock()
                        ConstDefine.isInternet = true
                        LogUtils.d("ConstDefine.isInternet " + ConstDefine.isInternet)
                    }
                }
                override fun onError(msg: String) {
                    LogUtils.e(msg)
                    LogUtils.e("Current Time:" + System.currentTimeMillis())
                    ConstDefine.isInternet = true
                    refreshCdnLock()
                }
                override fun isHideToast(): Boolean { return true }
            })
    }

    /**
     * Results go to CdnLockCallback, which writes CDN_LOCK_ABLE and CDN_USAAGE_TIME.
     */
    private fun refreshCdnLock() {
        CloudApiCalls.loadCdnUsableTime(CurrentUser.SchoolID, CdnLockCallback())
    }

    /**
     * The popup offers three paths: scan a code after camera permission, pair through push and a
     * secret key, or reconnect to the PC address saved at the last TCP success.
     */
    private fun showConnectPopup() {
        val popup = PopupSelectConnectV4(applicationContext,
            object : PopupSelectConnectV4.OnConnectActionListener {
                override fun onSecondAction() {
                    if (!pushConnected) {
                        // Not cancellable, so the spinner stays until the callback or the 5 s
                        // timeout dismisses it.
                        progressHud.setLabel("正在连接推送服务...").setCancellable(false).show()
                        reconnectPush()
                        handler.sendEmptyMessageDelayed(pushTimeoutMsg, 5000)
                    } else {
                        showSecretKeyDialog()
                    }
                }
                override fun onReconnect() {
                    progressHud.setLabel("正在连接教师端...")?.show()
                    // Reads the IP and port saved in receiveMessage on the last
                    // TCP_CONNECT_SUCCESS.
                    ConstDefine.tcp_ip = SPUtils.getInstance().getString(ConstDefine.PcIp)
                    ConstDefine.tcp_port = SPUtils.getInstance().getInt(ConstDefine.PcPort)
                    handler.sendEmptyMessageDelayed(tcpConnectMsg, 1000)
                }
                override fun onFirstAction() { requestCameraPermission() }
            })
        popup.setPopupGravity(Gravity.BOTTOM)
        popup.showPopupWindow()
    }

    /**
     * Disconnects first and clears pushConnected, then starts the new connection 500 ms later
     * through a post on labelThird.
     */
    private fun reconnectPush() {
        LiveMqttClient.getInstance().disconnect()
        pushConnected = false
        binding.labelThird.postDelayed({ initPushService() }, 500)
    }

    private fun initPushService() {
        // The main URI and the fallback URI point to the same zmqServer and zmqSendPort.
        MqttConfig.serverUri = "tcp://" + ConstDefine.zmqServer + ":" + ConstDefine.zmqSendPort
        MqttConfig.fallbackUri = "tcp://" + ConstDefine.zmqServer + ":" + ConstDefine.zmqSendPort
        LiveMqttClient.getInstance().connect(application, PushConnectCallback(this))
    }

    /**
     * Both outcomes dismiss the spinner and cancel the push timeout; only success sets
     * pushConnected and opens the secret key dialog.
     */
    private inner class PushConnectCallback(private val activity: MainActivityV4) : LiveMqttClient.LiveListener {
        override fun log(msg: String) { LogUtils.d(msg) }
        override fun onConnected() {
            activity.progressHud.dismiss()
            activity.handler.removeMessages(activity.pushTimeoutMsg)
            activity.pushConnected = true
            activity.showSecretKeyDialog()
        }
        override fun onConnectFailed() {
            activity.progressHud.dismiss()
            ToastUtils.showShort("推送服务器连接失败")
            activity.handler.removeMessages(activity.pushTimeoutMsg)
        }
    }

    /**
     * Publishes a JSON object holding "MQTTType" and "Operation" through the shared push client.
     */
    private fun sendMqttPacket(mqttType: String, operation: String) {
        val json = JSONObject()
        try {
            json.put("MQTTType", mqttType)
            json.put("Operation", operation)
        } catch (e: JSONException) { e.printStackTrace() }
        LiveMqttClient.getInstance().publishMessage(json.toString())
    }

    /**
     * Copies TCP, FTP and screen projection settings into ConstDefine only when the parsed
     * clientMac equals this device's MAC; other class info is stored in classInfo but changes
     * nothing else.
     */
    private fun applyClassConfig(json: String) {
        classInfo = ClassInfoParser.parse(json)
        if (classInfo != null && classInfo!!.clientMac.equals(ConstDefine.localMac)) {
            with(classInfo!!) {
                ConstDefine.tcp_ip = classIP
                ConstDefine.tcp_port = classPort
                ConstDefine.ftp_user = classFtpUser
                ConstDefine.ftp_password = classFtpPwd
                ConstDefine.ftp_ip = classFtpIP
                ConstDefine.ftp_port = classFtpPort
                ConstDefine.ftp_path = classFtpPath
                ConstDefine.screen_projection_ip = ConstDefine.tcp_ip
                ConstDefine.screen_projection_port = screenPort
                // Height is capped at 1080; a capped screen is projected at 1728 wide
                var height = pcheight
                if (pcheight > 1080) height = 1080
                ConstDefine.pcheight = height
                ConstDefine.pcwidth = if (height == 1080) 1728 else pcwidth
            }
        }
    }

    /**
     * The title must contain "("; for "今日日程安排(...)" prefixEnd is 6, so the first six characters
     * get 16 dip, as the true flag selects dip units.
     */
    private fun setTitleText(title: String) {
        val spannable = SpannableStringBuilder(title)
        val prefixEnd = title.indexOf("(")
        spannable.setSpan(AbsoluteSizeSpan(16, true), 0, prefixEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.labelThird.setText(spannable)
    }

    /**
     * The alias is SchoolID followed by UserID with each "-" changed to "_"; 1 is the sequence
     * number passed to JPush.
     */
    private fun setJPushAlias() {
        var alias = CurrentUser.SchoolID + CurrentUser.UserID
        alias = alias.replace("-", "_")
        JPushInterface.setAlias(applicationContext, 1, alias)
        LogUtils.d(alias)
    }

    /**
     * Chooses the next screen: a PC_VERSION_TYPE of 1 opens MainSmallAssistantActivity; otherwise
     * a SERVER_VERSION of 6411 or more opens CollegeMainActivityV4 with serverVersionType 2, and
     * for example 6410 opens MiddlePrimaryMainActivity with serverVersionType 1.
     */
    private fun navigateToHome() {
        LogUtils.d("ConstDefine.SERVER_VERSION " + ConstDefine.SERVER_VERSION)
        if (ConstDefine.PC_VERSION_TYPE == 1) {
            intent = Intent(this, MainSmallAssistantActivity::class.java)
            startActivity(intent)
        } else if (ConstDefine.SERVER_VERSION >= 6411) {
            ConstDefine.serverVersionType = 2
            startActivity(Intent(this, CollegeMainActivityV4::class.java))
        } else {
            ConstDefine.serverVersionType = 1
            startActivity(Intent(this, MiddlePrimaryMainActivity::class.java))
        }
    }

    /**
     * The packet joins "MT", "MT_MobileConnect", the local MAC, the local IP, "3" and the entered
     * key with "|" and is sent as type "PADM00". The teacher side's answer arrives as an
     * "AssistantClassNewMsg" broadcast, and the 5 s no-device timer ends the wait if none comes.
     */
    private fun showSecretKeyDialog() {
        DialogUtil.showsecretKeydialog(this, object : DialogUtil.DialogCallback2 {
            override fun callSure(secretKey: String?) {
                val pkg = "MT|MT_MobileConnect|" + ConstDefine.localMac + "|" +
                        ConstDefine.localIp + "|3|" + secretKey
                sendMqttPacket("PADM00", pkg)
                progressHud.dismiss()
                progressHud.setLabel("正在配对教师端...")?.setCancellable(false)?.show()
                handler.sendEmptyMessageDelayed(noDeviceMsg, 5000)
            }
            override fun callCancel() {}
        })
    }

    /**
     * Requests the service addresses for sysIDs 260, 300 and E33, with StringCodec.md5Reversed of
     * the same code as the second argument. checkNetworkStatus runs from both onSuccess and
     * onFail, so the network check follows either outcome.
     */
    private fun loadServiceAddresses() {
        CloudApiCalls.loadSubSystems("D70", StringCodec.md5Reversed("D70"), "260,300,E33", "",
            object : LgyResultCallback<BasicPlatformResultV4<List<SystemIdInfoBean>>> {
                override fun onSuccess(result: BasicPlatformResultV4<List<SystemIdInfoBean>>?) {
                    if (result != null && result.errCode == 0) {
                        val beans = result.data!!
                        if (beans.isNotEmpty()) {
                            var tempApi: String
                            for (bean in beans) {
                                tempApi = "value:" + bean.webSvrAddr
                                print(tempApi)
                                when (bean.sysID) {
                                    "260" -> {
                                        ConstDefine.ScheduleUrl = bean.webSvrAddr
                                        RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl)
                                        LogUtils.d(ConstDefine.ScheduleUrl)
                                        if (!TextUtils.isEmpty(ConstDefine.ScheduleUrl)) {
                                            // The pager is installed only when the schedule URL is
                                            // non-empty; an offscreen limit of 15 keeps pages
                                            // loaded, and page 7 is today.
                                            binding.viewPager.adapter = SchedulePagerAdapter(supportFragmentManager)
                                            binding.viewPager.offscreenPageLimit = 15
                                            binding.viewPager.currentItem = 7
                                        }
                                    }
                                    "300" -> ConstDefine.RecourseLibraryUrl = bean.webSvrAddr
                                    "E33" -> {
                                        ConstDefine.ClassDataAnalysisUrl = bean.webSvrAddr
                                        if (TextUtils.isEmpty(ConstDefine.ClassDataAnalysisUrl))
                                            binding.homeIcon1.showNoBuy()
                                    }
                                }
                            }
                        }
                        // Checked again after the loop so that the tile is marked when no "E33"
                        // entry came back at all.
                        if (TextUtils.isEmpty(ConstDefine.ClassDataAnalysisUrl))
                            binding.homeIcon1.showNoBuy()
                    }
                    checkNetworkStatus()
                }
                override fun onComplete() {}
                override fun onFail(msg: String?) { checkNetworkStatus() }
            })
    }

    /**
     * Asks for camera permission with an explanation dialog for denials; only full grant opens the
     * scanner.
     */
    private fun requestCameraPermission() {
        PermissionX.init(this).permissions("android.permission.CAMERA")
            .onExplainRequestReason { scope, deniedList -> explainPermission(scope, deniedList) }
            .request { allGranted, grantedList, deniedList ->
                onPermissionResult(allGranted, grantedList, deniedList)
            }
    }

    /**
     * Starts the scanner under scanRequestCode so that handleScanResult accepts its reply.
     */
    private fun onPermissionResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (allGranted)
            startActivityForResult(Intent(this, ScanAddressActivity::class.java), scanRequestCode)
        else
            ToastUtils.showShort("需要相机权限!")
    }

    private fun explainPermission(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(deniedList, "需要您同意以下权限才能正常使用", "允许", "拒绝")
    }

    /**
     * Runs when TokenManager reports an invalid token: every activity is closed, the user logged
     * out and the login screen opened.
     */
    private fun onTokenInvalid(flag: Int) {
        ToastUtils.showShort("登录失效，请重新登录!")
        LogUtils.d("tokenListener flag " + flag + " 当前账号可能在其他地方登录")
        AppManager.getAppManager().finishAllActivity()
        LoginOperate(applicationContext).logOut()
        startActivity(Intent(this@MainActivityV4, LoginActivityV4::class.java))
        finish()
    }

    /**
     * Created during construction, before onCreate runs init, so init registers and onDestroy
     * removes this same instance.
     */
    private val tokenListener = TokenListener { onTokenInvalid(it) }

    /**
     * Maps a page to a day offset of position minus 7: page 5 is two days ago with the plain
     * prefix, and page 7 is today with the "today" prefix.
     */
    private fun setupPageListener() {
        binding.viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                LogUtils.d(position)
                // Page 7 is today
                val offset = if (position == 7) 0 else position - 7
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_MONTH, offset)
                val date = calendar.time
                val sdf = SimpleDateFormat("MM-dd")
                val dateStr = sdf.format(date)
                val prefix = if (offset == 0) "今日日程安排" else "日程安排"
                val dayStr = WeekUtil.getWeekName(calendar)
                val title = String.format("%s(%s %s)", prefix, dateStr, dayStr)
                setTitleText(title)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * A result of 1 sets CDN_LOCK_ABLE and stores the usage time; a null result, non-zero code,
     * null data or failed call sets it to false; code 0 with another result value leaves both
     * fields as they were.
     */
    private inner class CdnLockCallback : LgyResultCallback<Result<CdnLockBean>> {
        override fun onSuccess(result: Result<CdnLockBean>?) {
            if (result != null && result.code == 0 && result.data != null) {
                if (result.data!!.result == 1) {
                    ConstDefine.CDN_LOCK_ABLE = true
                    ConstDefine.CDN_USAAGE_TIME = result.data!!.usageTime
                }
            } else {
                ConstDefine.CDN_LOCK_ABLE = false
            }
        }
        override fun onComplete() {}
        override fun onFail(msg: String?) { ConstDefine.CDN_LOCK_ABLE = false }
    }

    /**
     * Both callbacks are empty, so taps on schedule items do nothing.
     */
    private inner class ScheduleItemClickListener : OnItemClickListener {
        override fun onClick(position: Int) {}
        override fun onLongClick(position: Int) {}
    }
}
