/*
 * Runs one JSON request off the main thread and routes the result: no network or a socket timeout
 * shows a long toast, a null result does nothing, and anything else goes to onSuccess, which
 * subclasses override. rState carries the failure kind from doInBackground to onPostExecute.
 */
package com.zenreren.base.authentication.base;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenreren.base.authentication.R;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

import app.util.HttpJsonClient;
import app.util.ToastUtil2;

public class BaseTask extends AsyncTask<Void, Void, JSONObject> {

    private Context context;
    private String url;
    /**
     * -10 means no failure recorded, 1 means no network, 2 means timeout.
     */
    private int rState = -10;
    private HttpJsonClient netUtil;

    public BaseTask(HttpJsonClient netUtil, Context context, String url) {
        this.context = context;
        this.url = url;
        this.netUtil = netUtil;
    }

    /**
     * A null context suppresses the message.
     */
    private void toast(int resid) {
        if (context != null) {
            ToastUtil2.showToastRes(context.getApplicationContext(), resid,
                    Toast.LENGTH_LONG);
        }
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        JSONObject obj = null;
        // A network type of 0 counts as offline and skips the request.
        if (netUtil.getNetworkType(context) == 0) {
            rState = 1;
            return obj;
        } else {
            try {
                obj = netUtil.requestJson(url);
            } catch (SocketTimeoutException e) {
                rState = 2;
                return obj;
            }


        }
        return obj;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        if (rState == 1) {
            toast(R.string.authentication_network_no_network);
        } else if (rState == 2) {
            toast(R.string.authentication_network_timeout);
        } else if (jsonObject == null) {

        } else {
            onSuccess(jsonObject);
        }
    }

    public void onSuccess(JSONObject object) {

    }
}
