/*
 * Static helpers that call the app's HTTP API through RxHttpUtils, apply the ioMain transformer
 * and pass each outcome to a CommonRequestCallback as success with data or as fail. Several
 * handlers also write shared globals in ConstDefine: the ZMQ server address and send port, and
 * WebUrl, which is cleared when a sub-system lookup fails. The sub-system lookups first set the
 * RecordManager base URL and build their API on the given WebUrl. They then turn the XML reply
 * into JSON and pick one entry from its string list. Globals are written before success is called,
 * so the callback can already read them.
 */
package com.zenreren.cloudclassassitant.util;

import logging.AppLog;

import com.allen.library.RxHttpUtils;
import com.allen.library.observer.CommonObserver;
import com.allen.library.observer.DataObserver;
import com.allen.library.observer.StringObserver;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zenreren.cloudclassassitant.app.ApiService;
import com.zenreren.cloudclassassitant.common.CommonRequestCallback;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.model.ServerBean;
import com.zenreren.cloudclassassitant.model.ServerInfoBean;
import com.zenreren.cloudclassassitant.model.SubSystemServerInfo;
import com.zenreren.cloudclassassitant.app.Result;

import java.util.List;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import rx.RxSchedulers2;

import record.RecordManager;

public class CommonRequest {
    /**
     * Asks for the package version with the argument "1" and passes the raw reply string to
     * success. Any error is logged and reported as fail.
     */
    public static void getPackageVersion(final CommonRequestCallback commonRequestCallback){
        // 检查软件版本
        RxHttpUtils.createApi(ApiService.class).getpackageversion("1")
                .compose(RxSchedulers2.ioMain())
                .subscribe(new StringObserver(){
                    @Override
                    protected void onError(String errorMsg) {
                        AppLog.error(errorMsg);
                        commonRequestCallback.fail();
                    }

                    @Override
                    protected boolean isHideToast() {
                        return true;
                    }

                    @Override
                    protected void onSuccess(String response) {
                        commonRequestCallback.success(response);

                    }


                });
    }

    /**
     * Follows the same pattern as getPackageVersion, but uses the V7 endpoint, which takes no
     * argument.
     */
    public static void getPackageVersionV7(final CommonRequestCallback commonRequestCallback){
        // 检查软件版本
        RxHttpUtils.createApi(ApiService.class).getpackageversionV7()
                .compose(RxSchedulers2.ioMain())
                .subscribe(new StringObserver(){
                    @Override
                    protected void onError(String errorMsg) {
                        AppLog.error(errorMsg);
                        commonRequestCallback.fail();
                    }

                    @Override
                    protected boolean isHideToast() {
                        return true;
                    }

                    @Override
                    protected void onSuccess(String response) {
                        commonRequestCallback.success(response);

                    }


                });
    }


    /**
     * Returns the MQTT settings reply as an unparsed string, so the callback must parse it.
     */
    public static void getMqttSettings(final CommonRequestCallback commonRequestCallback){

        RxHttpUtils.createApi(ApiService.class).getMqttSettings()
                .compose(RxSchedulers2.ioMain())
                .subscribe(new StringObserver(){
                    @Override
                    protected void onError(String errorMsg) {
                        AppLog.error(errorMsg);
                        commonRequestCallback.fail();
                    }

                    @Override
                    protected boolean isHideToast() {
                        return true;
                    }

                    @Override
                    protected void onSuccess(String response) {
                        commonRequestCallback.success(response);

                    }


                });
    }

    /**
     * 获取Zmq发送的端口号
     * @param callback
     */
    public static void getZmqSendPort(final CommonRequestCallback callback){

        // Asks for servers of type "ZmqSend", and the reply is parsed into a list of ServerBean.
        RxHttpUtils.createApi(ApiService.class).getZmqSendPort("ZmqSend")
                .compose(RxSchedulers2.ioMain())
                .subscribe(new DataObserver<List<ServerBean>>() {
                    @Override
                    protected void onError(String errorMsg) {
                        AppLog.error(errorMsg);

                        callback.fail();
                    }

                    @Override
                    protected boolean isHideToast() {
                        return true;
                    }

                    @Override
                    protected void onSuccess(List<ServerBean> serverBeans) {
                        // Only the first entry is used, so the list must hold at least one
                        // element. Both globals are set before success, so the callback already
                        // sees them.
                        ConstDefine.zmqSendPort=serverBeans.get(0).getServerPort();
                        ConstDefine.zmqServer=serverBeans.get(0).getServerIP();
                        callback.success(serverBeans);
                        AppLog.error("ConstDefine.zmqSendPort "+ConstDefine.zmqSendPort);

                    }
                });

    }

    /**
     * 获取子系统服务器信息，返回第4项的地址
     * @param systemId
     * @param commonRequestCallback
     */
    public static void getServerInfo(String WebUrl, String systemId,
                                     final CommonRequestCallback commonRequestCallback){

        AppLog.error(WebUrl);
        AppLog.error(WebUrl);
        // The base URL is pushed into RecordManager's config before the request, so it stays set
        // even if the lookup later fails.
        RecordManager.getInstance().config().setBaseUrl(WebUrl);

        // The API is created under the key "get_sub_system_server" with WebUrl as its base, rather
        // than the default base used by the other calls, so systemId is sent to that server.
        RxHttpUtils.createApi("get_sub_system_server",WebUrl,ApiService.class).getServiceBasic(systemId,"")
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<String>() {

                    @Override
                    protected void onError(String errorMsg) {
                        AppLog.error(errorMsg);
                        // A failed lookup clears the global WebUrl, then reports fail and shows
                        // its own short toast.
                        ConstDefine.WebUrl=null;
                        commonRequestCallback.fail();
                        ToastUtils.showShort("获取服务器信息失败,稍后重试");

                    }

                    @Override
                    protected boolean isHideToast() {
                        return true;
                    }


                    @Override
                    protected void onSuccess(String response) {
                        // The response is converted to JSON text with XmlToJson and then
                        // mapped onto SubSystemServerInfo.
                        String json=new XmlToJson.Builder(response).build().toString();
                        AppLog.info(json);
                        Gson gson=new Gson();
                        SubSystemServerInfo systemServerInfo=gson.fromJson(json,SubSystemServerInfo.class);
                        // A null string list still counts as success, with an empty string, so
                        // callers must treat "" as meaning no address.
                        if(systemServerInfo.getArrayOfString().getString()!=null){
                            AppLog.info(systemServerInfo.getArrayOfString().getString().get(3).getContent());
                            // Index 3 is the fourth entry, so the list must hold at least four
                            // strings.
                            String wsdl=systemServerInfo.getArrayOfString().getString().get(3).getContent();
                            commonRequestCallback.success(wsdl);

                        }else{
                            commonRequestCallback.success("");
                        }
                    }
                });
    }
    /**
     * 获取子系统服务器信息，返回第3项的地址
     * @param systemId
     * @param commonRequestCallback
     */
    public static void getServerInfoV3(String WebUrl, String systemId,
                                     final CommonRequestCallback commonRequestCallback){

        AppLog.error(WebUrl);
        AppLog.error(WebUrl);
        RecordManager.getInstance().config().setBaseUrl(WebUrl);

        // Sends the same request as getServerInfo with WebUrl, with the same API key, the same
        // base URL update and the same error handling; only the chosen entry differs.
        RxHttpUtils.createApi("get_sub_system_server",WebUrl,ApiService.class).getServiceBasic(systemId,"")
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<String>() {

                    @Override
                    protected void onError(String errorMsg) {
                        AppLog.error(errorMsg);
                        ConstDefine.WebUrl=null;
                        commonRequestCallback.fail();
                        ToastUtils.showShort("获取服务器信息失败,稍后重试");

                    }

                    @Override
                    protected boolean isHideToast() {
                        return true;
                    }


                    @Override
                    protected void onSuccess(String response) {
                        String json=new XmlToJson.Builder(response).build().toString();
                        AppLog.info(json);
                        Gson gson=new Gson();
                        SubSystemServerInfo systemServerInfo=gson.fromJson(json,SubSystemServerInfo.class);
                        if(systemServerInfo.getArrayOfString().getString()!=null){
                            AppLog.info(systemServerInfo.getArrayOfString().getString().get(2).getContent());
                            // Index 2 is the third entry, so the list must hold at least three
                            // strings.
                            String wsdl=systemServerInfo.getArrayOfString().getString().get(2).getContent();
                            commonRequestCallback.success(wsdl);

                        }else{
                            commonRequestCallback.success("");
                        }
                    }
                });
    }
    /**
     * Overload with no WebUrl. It uses the default API base and returns a Result wrapper.
     */
    public static void getServerInfo(String systemId, final CommonRequestCallback commonRequestCallback) {
        // Uses the default API base and the getServerInfo endpoint, whose reply is already a typed
        // Result rather than XML.
        RxHttpUtils.createApi(ApiService.class).getServerInfo(systemId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<ServerInfoBean>>() {

                    @Override
                    protected void onSuccess(Result<ServerInfoBean> body) {

                        // Only non-null data updates the ZMQ globals and calls success(). Null
                        // data calls fail().
                        if(body.getData()!=null){
                            ConstDefine.zmqServer = body.getData().getServerIp();
                            ConstDefine.zmqSendPort = body.getData().getServerPort();
                            commonRequestCallback.success(body);
                        }else{
                            commonRequestCallback.fail();
                        }
                        // This is logged in both branches, so after null data it shows the port
                        // left by an earlier call.
                        AppLog.error( "ConstDefine.zmqSendPort "+ConstDefine.zmqSendPort);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                       // Unlike the other handlers, errors here are not logged, and the globals
                       // are left unchanged.
                       commonRequestCallback.fail();
                    }
                });
    }
}
