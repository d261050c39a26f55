/*
 * Holds process-wide static state shared across the app: server, messaging, TCP, FTP and
 * screen-projection endpoints, PC screen dimensions, version numbers, feature flags, and shared
 * class, timetable and group data. Nearly every field is public, static and non-final, so any code
 * can read or overwrite it at any time, and nothing locks around it. A few fields are seeded from
 * SPUtils preferences when the class first loads and fall back to built-in defaults.
 */
package com.zenreren.cloudclassassitant.common;

import com.blankj.utilcode.util.SPUtils;

import com.zenreren.cloudclassassitant.model.ClassBasicInfoBean;
import com.zenreren.cloudclassassitant.model.FtpInfoBean;
import com.zenreren.cloudclassassitant.model.GroupInfoBean;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;

import java.util.ArrayList;
import java.util.List;

public class ConstDefine {
    public static String localMac;
    public static String localIp;
    public static String ACTION_WIFI_CONNECTED="ACTION_WIFI_CONNECTED";
    public static String ALERT_PROTECT_SELF="ALERT_PROTECT_SELF";
    public static String WebUrl = "";
    /**
     * Only these three constants and the two sp_ keys are final; every other field may be
     * reassigned anywhere.
     */
    public static final String Asmx="Service_Resource.asmx";
    public static final String GetWSServer="WS_G_GetSubSystemServerInfo";
    public static final String nameSpace="http://www.LgBod_Resource.org/";
    public static String ClassDataAnalysisUrl="";
    public static String BasicPlatformWebUrl="";
    public static String RecourseLibraryUrl="";
    public static String ScheduleUrl="";
    public static String LotUrl;
    public static String LotE01Url;
    public static String LotSign="";
    public static String AttendanceUrl;
    public static boolean isInternet=false;

    public static boolean isLanscape=false;
    public static boolean isShowwhiteBoard=false;


    /**
     * Screen sizes start at 1920 by 1080 and keep those values until some caller assigns new ones.
     */
    public static int pcScreenwidth=1920;
    public static int pcScreenheight=1080;
    public static int pcwidth=1920;
    public static int pcheight=1080;
    public static String pcMac="";

    //服务端版本
    public static int  SERVER_VERSION = -1;
    public static int PC_VERSION_TYPE = -1;

    public static int bit_bate= 4200000;

    public static boolean isscreenprojecting=false;

    public static String serverIP = "";//当前服务器地址
    /**
     * Int fields without an initializer, like this port, start at 0, and String ones like tcp_ip
     * start at null, so readers must expect those values before anything is assigned.
     */
    public static int serverPort ;//当前服务器端口
    public static  String zmqServer = "";//当前服务器地址
    public static  int zmqSubPort ;//当前服务器端口
    public static  int zmqSendPort ;//当前服务器端口
    public static  String tcp_ip ;//当前服务器地址
    public static  int tcp_port ;//当前服务器端口
    /**
     * Preference-backed fields are read once at class load; a stored preference changed later does
     * not update them unless the field is reassigned too.
     */
    public static  String ftp_ip = SPUtils.getInstance().getString("FTP_IP", "192.168.99.83");
    public static  String ftp_path ;
    public static  int ftp_port = SPUtils.getInstance().getInt("FTP_PORT", 10304);//当前服务器端口
    public static  String ftp_user = SPUtils.getInstance().getString("FTP_USER", "YOUR_FTP_USER");
    public static  String ftp_password = SPUtils.getInstance().getString("FTP_PASSWORD", "YOUR_FTP_PASSWORD");
    public static int screen_projection_port=30000;
    public static String screen_projection_ip=SPUtils.getInstance().getString("SCREEN_PROJECTION_IP", "192.168.129.127");
    public static  final String sp_serverIP = "sp_serverIP";
    public static  final String sp_serverPort = "sp_serverPort";
    /**
     * These shared instances are created once and changed in place, so every holder of a reference
     * sees the same contents. The ArrayLists are not synchronized.
     */
    public static ClassBasicInfoBean classBasicInfoBean= new ClassBasicInfoBean();
    public static List<TimeSheetBean> TimeSheetBeanList=new ArrayList<>();
    public static List<GroupInfoBean> GroupInfoBeanList=new ArrayList<>();


    public static boolean misSwitchToPickPeople=false;

    public static int maxSubjectCount = 5;

    public static String PcIp="PcIp";
    public static String PcPort="PcPort";

    public static String PROGRAM_TYPE="Program";
    public static String ClassRommName="ClassRommName";
    public static boolean misPushVersion;
    public static int ProgramSwitchVersion;
    public static String takePhotoQuestionImagePath="";

    public static FtpInfoBean ftpInfoBean=new FtpInfoBean();

    public static int serverVersionType=3;
    public static  int ProgramType=-1;

    //cdn需要的信息
    public static String CDN_KEY;
    public static String CDN_DORMAIN;
    public static int CDN_VALIDTIME;
    public static long CDN_USAAGE_TIME = 0;
    public static boolean CDN_LOCK_ABLE=false;

    public static boolean isRecordAudio=false;
}
