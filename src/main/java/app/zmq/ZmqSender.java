/*
 * Sends UTF-8 messages to a ZeroMQ REQ endpoint from a worker thread that the constructor starts.
 * sendMessage encodes the text and queues it in a static Vector, then wakes the worker. The worker
 * waits while the queue is empty, then empties it in order, sending each message and waiting up to
 * two seconds for a reply. shutdown clears the running flag and wakes the worker, which drops any
 * messages still queued and then closes its socket and context.
 */
package app.zmq;

import android.util.Log;

import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.util.ToolUtils;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.zeromq.ZMQ;

public class ZmqSender {

	private Object lock = new Object();
	private boolean running = true;
	private SenderTask worker;

	/**
	 * 消息发送队列
	 */
	private static Vector<byte[]> data = new Vector<byte[]>();

	public ZmqSender() {
		worker = new SenderTask();
		new Thread(worker).start();
	}

	public void sendMessage(String str) {
		Log.i("ZmqSend", "clientSendMsg: " + str);
		try {
			worker.enqueue(str.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void shutdown() {
		worker.stop();
	}

	private class SenderTask implements Runnable {

		/**
		 * This lock hides the outer class's lock; enqueue, stop and the worker's wait all use this
		 * one.
		 */
		private Object lock = new Object();

		public void stop() {
			synchronized (lock) {
				running = false;
				lock.notify();
			}

		}

		public void enqueue(byte[] d) {
			synchronized (lock) {
				data.add(d);
				lock.notify();
			}

		}

		@Override
		public void run() {
			
			ZMQ.Context ctx = ZMQ.context(1);
			ZMQ.Socket socket = ctx.socket(ZMQ.REQ);
			try {
				System.out.println("开始连接："+"ZmqSend"+"tcp://" + ConstDefine.zmqServer + " :" + ConstDefine.zmqSendPort);
				socket.connect("tcp://" + ConstDefine.zmqServer + ":" + ConstDefine.zmqSendPort);
				// The two-second timeout makes recv return null instead of blocking forever when
				// no reply comes.
				socket.setReceiveTimeOut(2000);
				System.out.println("连接成功："+"ZmqSend"+"tcp://" + ConstDefine.zmqServer + " :" + ConstDefine.zmqSendPort);
			} catch (Exception e) {
				e.printStackTrace();
			}

			while (running) {
				synchronized (lock) {
					// The empty check and the wait both hold the lock that enqueue uses, so a
					// message added between them cannot lose its wake-up.
					if (data.size() <= 0) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
							// After an interrupt the loop checks running again instead of sending.
							continue;
						}
					}
				}

					while (data.size() > 0) {
						// 如果队列中有待发送的消息
						byte[] message = data.firstElement();
						// Taking the first element and removing it sends messages in the order
						// they were queued.
						data.remove(0);

						// After shutdown, the messages still queued are taken off without being
						// sent.
						if (!running) {
							synchronized (lock) {
								lock.notify();
							}
						} else {
							try {
								// A REQ socket must get a reply for each send before the next
								// send, which is why the recv comes right after.
								socket.send(message, 0);
								ToolUtils.writeLogFile("发送ZMQ推送消息：" + (new String(message)), ToolUtils.UDP_MSG);
								byte[] reply = socket.recv(0);
								System.out.println("发送ZMQ消息成功;" + (new String(message)) + " reply " + reply);
								Thread.sleep(1);
								// A missing reply leaves the REQ socket unable to send, so it is
								// replaced and the remaining queued messages are still sent.
								if (reply != null) {

								} else {
									Log.i("ZmqSend", "reply  " + reply);
									socket.close();
									socket = ctx.socket(ZMQ.REQ);
									socket.connect("tcp://" + ConstDefine.zmqServer + ":" + ConstDefine.zmqSendPort);
									socket.setReceiveTimeOut(2000);
								}
							} catch (Exception e) {
								// A message whose send fails is printed and dropped, and the loop
								// moves on to the next one.
								e.printStackTrace();
							}
						}
					}
			}
			// Cleanup happens only after running is cleared and the loop ends.
			socket.close();
			ctx.term();
			Log.i("ZmqSend", "zmqsend run: over");
		}
	}

}
