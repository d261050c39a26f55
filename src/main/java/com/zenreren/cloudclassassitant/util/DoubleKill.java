/*
 * Throttles repeated actions with one static timestamp shared by all three overloads. A call is
 * too fast when less than the interval has passed since the last accepted call. Rejected calls
 * leave lastTime unchanged. Example with 500 ms: a call accepted at 1000 makes a call at 1300
 * return true, while a call at 1600 returns false and stores 1600. The first call passes because
 * lastTime starts at 0, which gives a huge elapsed time.
 */
package com.zenreren.cloudclassassitant.util;

public class DoubleKill {

    /** 最近一次点击的时间 */
    private static long lastTime;
    /** 两次执行的时间间隔 */
    private static final long INTERVAL=500;

    /**
     * 判断是否快速点击了两次
     * @return
     */
    public static boolean isTooFast(){
        long currentTime=System.currentTimeMillis();
        long interval=(currentTime-lastTime);
        if(interval>0&&interval<INTERVAL){
            return true;
        }
        lastTime=System.currentTimeMillis();
        return false;
    }

    /**
     * 判断两次点击的充间隔是否少于指定间隔
     * @param interval
     * @return
     */
    public static boolean isTooFast(long interval){
        long currentTime=System.currentTimeMillis();
        long duration=(currentTime-lastTime);
        if(duration>0&&duration<interval){
            return true;
        }
        lastTime=System.currentTimeMillis();
        return false;
    }

    public static boolean isTooFast(int interval){
        long currentTime=System.currentTimeMillis();
        long duration=(currentTime-lastTime);
        if(duration>0&&duration<interval){
            return true;
        }
        lastTime=System.currentTimeMillis();
        return false;
    }
}
