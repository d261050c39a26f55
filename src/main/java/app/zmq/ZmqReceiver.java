/*
 * Runs a ZeroMQ SUB subscription on its own thread and passes each message it receives to the app
 * as an Android broadcast. startReceiving raises the running flag and starts Subscriber on a new
 * thread. Subscriber connects, subscribes to a prefix and reads messages in pairs until it gets
 * "EXIT" or sees that the flag has been cleared. It then closes its socket and terminates its
 * context.
 */
package app.zmq;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenreren.cloudclassassitant.common.ConstDefine;

import org.zeromq.ZMQ;

import logging.AppLog;

public class ZmqReceiver extends Thread{
	private Subscriber subscriber;
	/**
	 * This is volatile so that the false written by stopReceiving on another thread is seen by the
	 * subscriber loop.
	 */
	private volatile boolean running = false;
	
	private Context context;
	public ZmqReceiver(Context c){
		this.context = c;
		subscriber = new Subscriber();
	}
	
	//接收到zmq信息之后，发送广播
	public void broadcastMessage(Context context, String str) {
        Log.i("ZmqReceive", "sendMessage: " + str);
        Intent intent = new Intent();
        // The broadcast is limited to this app's package, and the message text travels in the
        // "class_info" extra.
        intent.setAction("AssistantClassNewMsg");
        intent.setPackage(context.getPackageName());
        intent.putExtra("class_info", str);
        context.sendBroadcast(intent);
    }
	
	public void startReceiving() {
        running = true;
        try {
            // If this sleep is interrupted, the subscriber thread is never started, although
            // running stays true.
            Thread.sleep(5);
            new Thread(subscriber).start();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void stopReceiving() {
        subscriber.stop();
    }
	
	
	private class Subscriber implements Runnable {
        ZMQ.Context context;
        ZMQ.Socket sub_socket;
        
        public Subscriber() {
            // Each receiver gets its own context with one I/O thread; it is terminated when the
            // loop ends.
            context = ZMQ.context(1);
            sub_socket = context.socket(ZMQ.SUB);
        }

        @Override
        public void run() {
            try {
                AppLog.e("开始连接："+"ZmqReceive"+"tcp://" + ConstDefine.zmqServer + " :" + ConstDefine.zmqSubPort);
                // A failed connect is only printed; the subscription and the receive loop still
                // run.
                sub_socket.connect("tcp://" + ConstDefine.zmqServer + ":" + ConstDefine.zmqSubPort);
                AppLog.e("连接成功："+"ZmqReceive"+"tcp://" + ConstDefine.zmqServer + " :" + ConstDefine.zmqSubPort);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only messages whose first frame begins with these bytes are delivered to this
            // socket.
            sub_socket.subscribe("PADS00".getBytes());

            while (running) {
                // Each iteration takes two strings and drops the first, so only the second string
                // is broadcast or checked for EXIT.
                String str = sub_socket.recvStr();
                str = sub_socket.recvStr();

                if (str.equals("EXIT")) {
                    Log.i("ZmqReceive", "run: EXIT");
                    break;
                } else {
                	broadcastMessage(ZmqReceiver.this.context, str);
                    try {
                        // The one-second pause after each broadcast caps forwarding at one message
                        // per second. The stop flag is checked only after this pause and the next
                        // receive.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.e("DEV","close recevier");
            sub_socket.close();
            context.term();
        }

        private void stop() {
            running = false;
        }
    }
	
}
