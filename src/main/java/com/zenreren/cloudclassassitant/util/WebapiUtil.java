/*
 * Fetches message-server connection settings over HTTP with RxHttpUtils and writes them into
 * static ConstDefine fields. Afterwards it posts MSG_INIT_ZMQ on the default EventBus so
 * subscribers can connect. getMqttInfoV2 sets the server and send port in one request.
 * getZmqReceivePort sets the subscribe port and then chains getZmqSendPort, which sets the send
 * port and server before posting. The event therefore follows only successful requests, after the
 * fields it depends on are written.
 */
package com.zenreren.cloudclassassitant.util;

import com.allen.library.observer.CommonObserver;
import com.allen.library.observer.DataObserver;
import com.zenreren.cloudclassassitant.app.ApiService;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.model.MqttInfoBeanV2;
import com.zenreren.cloudclassassitant.model.ServerBean;
import com.zenreren.cloudclassassitant.app.Result;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import logging.AppLog;

import rx.RxSchedulers2;

public class WebapiUtil {

    public static void getMqttInfoV2() {

        com.allen.library.RxHttpUtils.createApi(ApiService.class)
                .getMqttInfoV2("mqtttcp")
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<MqttInfoBeanV2>>() {
                    @Override
                    protected void onSuccess(Result<MqttInfoBeanV2> data) {
                        // The fields are written before the event is posted, so any handler
                        // reading ConstDefine sees the new values. A non-numeric port string makes
                        // Integer.valueOf throw.
                        ConstDefine.zmqServer = data.getData().getServerIP();
                        ConstDefine.zmqSendPort = Integer.valueOf(data.getData().getServerPort());
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.MSG_INIT_ZMQ, null));
                    }

                    // Errors are logged and no event is posted.
                    @Override
                    protected void onError(String errorMsg) {
                        AppLog.error(errorMsg);
                    }
                });
    }

    public static void getZmqReceivePort() {

        com.allen.library.RxHttpUtils.createApi(ApiService.class)
                .getZmqReceivePort("ZmqReceive")
                .compose(RxSchedulers2.ioMain())
                .subscribe(new DataObserver<List<ServerBean>>() {
                    @Override
                    protected void onSuccess(List<ServerBean> data) {
                        // Only the first list entry is used, and an empty list makes get(0) throw.
                        // The send-port request is chained here so that both ports are set before
                        // MSG_INIT_ZMQ is posted. The log below runs even when data is null.
                        if (data != null) {
                            ConstDefine.zmqSubPort = data.get(0).getServerPort();
                            getZmqSendPort();
                        }
                        AppLog.error("ConstDefine.zmqSubPort " + ConstDefine.zmqSubPort);

                    }

                    @Override
                    protected void onError(String error) {
                        // On failure the send-port request is never made, so no event is posted.
                        AppLog.error(error);
                    }
                });
    }


    public static void getZmqSendPort() {

        com.allen.library.RxHttpUtils.createApi(ApiService.class)
                .getZmqSendPort("ZmqSend")
                .compose(RxSchedulers2.ioMain())
                .subscribe(new DataObserver<List<ServerBean>>() {
                    @Override
                    protected void onSuccess(List<ServerBean> data) {
                        // Overwrites zmqServer with this entry's IP. Whichever request finishes
                        // last decides the server if both paths run.
                        ConstDefine.zmqSendPort = data.get(0).getServerPort();
                        ConstDefine.zmqServer = (data.get(0).getServerIP());
                        AppLog.error("ConstDefine.zmqSendPort " + ConstDefine.zmqSendPort);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.MSG_INIT_ZMQ, null));
                    }

                    @Override
                    protected void onError(String error) {
                        AppLog.error(error);
                    }
                });
    }
}
