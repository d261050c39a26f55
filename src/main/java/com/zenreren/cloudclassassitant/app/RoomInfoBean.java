/*
 * Holds one room's description as a plain tree of mutable objects. The root links a central
 * record, a basic room record, a device group, a seat layout, a building record, and two lists of
 * environment pairs and reservations. The device group in turn holds four lists: cameras, generic
 * devices, projectors and servers. Every type here only stores and returns values through paired
 * getters and setters, with no validation, copying or derived state, so whatever fills the tree
 * decides what is consistent. Nothing is set at construction: object and list fields start null
 * and int fields start at 0 until a setter runs.
 */
package com.zenreren.cloudclassassitant.app;

import java.util.List;

/**
 * Root of the tree. Each of its seven parts may be null, so a reader must check every step before
 * going deeper, for example getDevice() before getDevice().getCameras().
 */
public class RoomInfoBean {

    /**
     * Each part is a nested static class, so the parts can be created and filled on their own,
     * without a RoomInfoBean instance, and attached later through the setters.
     */
    private CentralBean central;
    private BasicBean basic;
    private DeviceBean device;
    private SeatBean seat;
    private BuildingBean building;
    /**
     * List fields are kept by reference: the setter stores the caller's list and the getter
     * returns that same instance, so changes made through either side are seen by both.
     */
    private List<EnvironmentsBean> environments;
    private List<ReservesBean> reserves;

    public BasicBean getBasic() {
        return basic;
    }

    public BuildingBean getBuilding() {
        return building;
    }

    public CentralBean getCentral() {
        return central;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public List<EnvironmentsBean> getEnvironments() {
        return environments;
    }

    /**
     * Returns the stored list itself, or null if setReserves was never called; a missing list and
     * an empty list are therefore two distinct states a caller must handle.
     */
    public List<ReservesBean> getReserves() {
        return reserves;
    }

    public SeatBean getSeat() {
        return seat;
    }

    public void setBasic(BasicBean basic) {
        this.basic = basic;
    }

    public void setBuilding(BuildingBean building) {
        this.building = building;
    }

    public void setCentral(CentralBean central) {
        this.central = central;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setEnvironments(List<EnvironmentsBean> environments) {
        this.environments = environments;
    }

    public void setReserves(List<ReservesBean> reserves) {
        this.reserves = reserves;
    }

    public void setSeat(SeatBean seat) {
        this.seat = seat;
    }

    /**
     * Address data for a central unit and a terminal, each kept as a String IP beside an int port.
     * The setters accept any int, so ports outside 0 to 65535 or negative values pass through
     * unchanged.
     */
    public static class CentralBean {

        private String HostMAC;
        private String CentralIP;
        /**
         * ElectricType is a bare int code whose meaning is fixed outside this class. Since 0 is
         * both the default and a possible real code, an unset value cannot be told apart from a
         * real 0.
         */
        private int ElectricType;
        private int CentralPort;
        /**
         * Version is stored as text, so any comparison between versions must be done by the
         * caller; nothing here parses it.
         */
        private String Version;
        private String TerminalIP;
        private int TerminalPort;

        public String getHostMAC() {
            return HostMAC;
        }

        public String getCentralIP() {
            return CentralIP;
        }

        public int getElectricType() {
            return ElectricType;
        }

        public int getCentralPort() {
            return CentralPort;
        }

        public String getVersion() {
            return Version;
        }

        public String getTerminalIP() {
            return TerminalIP;
        }

        public int getTerminalPort() {
            return TerminalPort;
        }

        public void setHostMAC(String HostMAC) {
            this.HostMAC = HostMAC;
        }

        public void setCentralIP(String CentralIP) {
            this.CentralIP = CentralIP;
        }

        public void setElectricType(int ElectricType) {
            this.ElectricType = ElectricType;
        }

        public void setCentralPort(int CentralPort) {
            this.CentralPort = CentralPort;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public void setTerminalIP(String TerminalIP) {
            this.TerminalIP = TerminalIP;
        }

        public void setTerminalPort(int TerminalPort) {
            this.TerminalPort = TerminalPort;
        }
    }

    /**
     * Identity and status of the room. RoomID, RoomStatus, RoomType and FunctionType are plain int
     * codes that read 0 until set, so a freshly built record looks the same as one whose codes
     * really are 0.
     */
    public static class BasicBean {

        /**
         * BuildingFloor is independent of BuildingBean's FloorNumber, and no code compares them. A
         * room may claim floor 12 in a building whose FloorNumber is 5.
         */
        private int BuildingFloor;
        private int FunctionType;
        /**
         * PersonNumber is a String rather than an int, so leading zeros or non-digit characters
         * are kept exactly as given.
         */
        private String PersonNumber;
        private String RoomName;
        private String PersonName;
        /**
         * RoomPwd is held as an ordinary String and returned as-is by getRoomPwd. Nothing in this
         * class masks, clears or hashes it.
         */
        private String RoomPwd;
        private int RoomID;
        private int RoomStatus;
        private int RoomType;

        public int getBuildingFloor() {
            return BuildingFloor;
        }

        public int getFunctionType() {
            return FunctionType;
        }

        public String getPersonNumber() {
            return PersonNumber;
        }

        public String getRoomName() {
            return RoomName;
        }

        public String getPersonName() {
            return PersonName;
        }

        public String getRoomPwd() {
            return RoomPwd;
        }

        public int getRoomID() {
            return RoomID;
        }

        public int getRoomStatus() {
            return RoomStatus;
        }

        public int getRoomType() {
            return RoomType;
        }

        public void setBuildingFloor(int BuildingFloor) {
            this.BuildingFloor = BuildingFloor;
        }

        public void setFunctionType(int FunctionType) {
            this.FunctionType = FunctionType;
        }

        public void setPersonNumber(String PersonNumber) {
            this.PersonNumber = PersonNumber;
        }

        public void setRoomName(String RoomName) {
            this.RoomName = RoomName;
        }

        public void setPersonName(String PersonName) {
            this.PersonName = PersonName;
        }

        public void setRoomPwd(String RoomPwd) {
            this.RoomPwd = RoomPwd;
        }

        public void setRoomID(int RoomID) {
            this.RoomID = RoomID;
        }

        public void setRoomStatus(int RoomStatus) {
            this.RoomStatus = RoomStatus;
        }

        public void setRoomType(int RoomType) {
            this.RoomType = RoomType;
        }
    }

    /**
     * Seat grid and teacher-machine data. SeatRowCount, SeatColCount and SeatNumber are stored
     * independently, and nothing ties SeatNumber to rows times columns. For example, 5 rows and 8
     * columns can sit beside a SeatNumber of 36, so code that lays out seats must decide which
     * value to trust.
     */
    public static class SeatBean {

        /**
         * SeatFlag, SeatArrangeDirect and TeacherMachineType are uninterpreted int codes. As with
         * the other ints, 0 means both unset and a possible real code.
         */
        private int SeatFlag;
        private int SeatArrangeDirect;
        /**
         * TeacherMachineIP and TeacherMachineMAC are two separate Strings. Setting one does not
         * update or check the other.
         */
        private String TeacherMachineIP;
        private int SeatColCount;
        private int SeatNumber;
        private int SeatRowCount;
        private String TeacherMachineMAC;
        private int TeacherMachineType;

        public int getSeatFlag() {
            return SeatFlag;
        }

        public int getSeatArrangeDirect() {
            return SeatArrangeDirect;
        }

        public String getTeacherMachineIP() {
            return TeacherMachineIP;
        }

        public int getSeatColCount() {
            return SeatColCount;
        }

        public int getSeatNumber() {
            return SeatNumber;
        }

        public int getSeatRowCount() {
            return SeatRowCount;
        }

        public String getTeacherMachineMAC() {
            return TeacherMachineMAC;
        }

        public int getTeacherMachineType() {
            return TeacherMachineType;
        }

        public void setSeatFlag(int SeatFlag) {
            this.SeatFlag = SeatFlag;
        }

        public void setSeatArrangeDirect(int SeatArrangeDirect) {
            this.SeatArrangeDirect = SeatArrangeDirect;
        }

        public void setTeacherMachineIP(String TeacherMachineIP) {
            this.TeacherMachineIP = TeacherMachineIP;
        }

        public void setSeatColCount(int SeatColCount) {
            this.SeatColCount = SeatColCount;
        }

        public void setSeatNumber(int SeatNumber) {
            this.SeatNumber = SeatNumber;
        }

        public void setSeatRowCount(int SeatRowCount) {
            this.SeatRowCount = SeatRowCount;
        }

        public void setTeacherMachineMAC(String TeacherMachineMAC) {
            this.TeacherMachineMAC = TeacherMachineMAC;
        }

        public void setTeacherMachineType(int TeacherMachineType) {
            this.TeacherMachineType = TeacherMachineType;
        }
    }

    /**
     * Building record. BuildingID is an int and BuildingName and BuildingAddress are Strings; all
     * are independent and none is required.
     */
    public static class BuildingBean {

        private String BuildingName;
        private int BuildingID;
        private String BuildingAddress;
        /**
         * FloorNumber is a plain int with no lower bound enforced, so 0 or negative values are
         * stored as given.
         */
        private int FloorNumber;

        public String getBuildingName() {
            return BuildingName;
        }

        public int getBuildingID() {
            return BuildingID;
        }

        public String getBuildingAddress() {
            return BuildingAddress;
        }

        public int getFloorNumber() {
            return FloorNumber;
        }

        public void setBuildingName(String BuildingName) {
            this.BuildingName = BuildingName;
        }

        public void setBuildingID(int BuildingID) {
            this.BuildingID = BuildingID;
        }

        public void setBuildingAddress(String BuildingAddress) {
            this.BuildingAddress = BuildingAddress;
        }

        public void setFloorNumber(int FloorNumber) {
            this.FloorNumber = FloorNumber;
        }
    }

    /**
     * Groups four independent lists. Each getter returns null when its setter was never called, so
     * a room with no projectors may show either null or an empty list, depending on how it was
     * filled.
     */
    public static class DeviceBean {
        private List<DevicesBean> devices;
        private List<ServersBean> servers;
        private List<CamerasBean> cameras;
        private List<ProjectorsBean> projectors;

        public List<CamerasBean> getCameras() {
            return cameras;
        }

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public List<ProjectorsBean> getProjectors() {
            return projectors;
        }

        public List<ServersBean> getServers() {
            return servers;
        }

        public void setCameras(List<CamerasBean> cameras) {
            this.cameras = cameras;
        }

        public void setDevices(List<DevicesBean> devices) {
            this.devices = devices;
        }

        public void setProjectors(List<ProjectorsBean> projectors) {
            this.projectors = projectors;
        }

        public void setServers(List<ServersBean> servers) {
            this.servers = servers;
        }

        /**
         * One camera's address, port, account pair and status ints. CameraID is a String, while
         * ServerID in ServersBean is an int, so IDs of the two kinds cannot be compared directly.
         */
        public static class CamerasBean {

            private int CameraType;
            /**
             * ErrorFlag is stored as given. This class sets no error state itself and never
             * changes it on its own.
             */
            private int ErrorFlag;
            /**
             * CameraPwd is kept as a plain String next to CameraAccount and handed back unchanged
             * by its getter.
             */
            private String CameraPwd;
            private String CameraAccount;
            private int CameraPort;
            private String CameraName;
            private String CameraID;
            private String CameraIP;

            public int getCameraType() {
                return CameraType;
            }

            public int getErrorFlag() {
                return ErrorFlag;
            }

            public String getCameraPwd() {
                return CameraPwd;
            }

            public String getCameraAccount() {
                return CameraAccount;
            }

            public int getCameraPort() {
                return CameraPort;
            }

            public String getCameraName() {
                return CameraName;
            }

            public String getCameraID() {
                return CameraID;
            }

            public String getCameraIP() {
                return CameraIP;
            }

            public void setCameraType(int CameraType) {
                this.CameraType = CameraType;
            }

            public void setErrorFlag(int ErrorFlag) {
                this.ErrorFlag = ErrorFlag;
            }

            public void setCameraPwd(String CameraPwd) {
                this.CameraPwd = CameraPwd;
            }

            public void setCameraAccount(String CameraAccount) {
                this.CameraAccount = CameraAccount;
            }

            public void setCameraPort(int CameraPort) {
                this.CameraPort = CameraPort;
            }

            public void setCameraName(String CameraName) {
                this.CameraName = CameraName;
            }

            public void setCameraID(String CameraID) {
                this.CameraID = CameraID;
            }

            public void setCameraIP(String CameraIP) {
                this.CameraIP = CameraIP;
            }
        }

        /**
         * Pairs a device kind with a count. DeviceType is a String here but an int in
         * ProjectorsBean, so the two fields cannot be compared directly.
         */
        public static class DevicesBean {

            /**
             * DeviceNumber starts at 0 and accepts any int, including negatives; no sum over the
             * list is kept anywhere in this class.
             */
            private int DeviceNumber;
            private String DeviceType;

            public int getDeviceNumber() {
                return DeviceNumber;
            }

            public String getDeviceType() {
                return DeviceType;
            }

            public void setDeviceNumber(int DeviceNumber) {
                this.DeviceNumber = DeviceNumber;
            }

            public void setDeviceType(String DeviceType) {
                this.DeviceType = DeviceType;
            }
        }

        /**
         * Projector identity plus the three Code fields CodeON, CodeOFF and CodeTEST. All three
         * are opaque Strings; nothing here parses, checks or sends them.
         */
        public static class ProjectorsBean {

            private String CodeOFF;
            private String CodeTEST;
            private int DeviceType;
            private String ProjectorID;
            private String ProjectorName;
            private String CodeON;
            /**
             * ModeName is free text beside the numeric DeviceType. No mapping between the two is
             * kept.
             */
            private String ModeName;

            public String getCodeOFF() {
                return CodeOFF;
            }

            public String getCodeTEST() {
                return CodeTEST;
            }

            public int getDeviceType() {
                return DeviceType;
            }

            public String getProjectorID() {
                return ProjectorID;
            }

            public String getProjectorName() {
                return ProjectorName;
            }

            public String getCodeON() {
                return CodeON;
            }

            public String getModeName() {
                return ModeName;
            }

            public void setCodeOFF(String CodeOFF) {
                this.CodeOFF = CodeOFF;
            }

            public void setCodeTEST(String CodeTEST) {
                this.CodeTEST = CodeTEST;
            }

            public void setDeviceType(int DeviceType) {
                this.DeviceType = DeviceType;
            }

            public void setProjectorID(String ProjectorID) {
                this.ProjectorID = ProjectorID;
            }

            public void setProjectorName(String ProjectorName) {
                this.ProjectorName = ProjectorName;
            }

            public void setCodeON(String CodeON) {
                this.CodeON = CodeON;
            }

            public void setModeName(String ModeName) {
                this.ModeName = ModeName;
            }
        }

        /**
         * Each server carries two address and port pairs, ServerIP with ServerPort and
         * ServerPublicIP with ServerPublicPort. The pairs are independent, so one can be filled
         * while the other stays unset (null IP, port 0).
         */
        public static class ServersBean {

            private int ServerPort;
            private String ServerIP;
            private int ServerType;
            private int ServerPublicPort;
            /**
             * ServerID and ServerType are int codes. Nothing prevents two entries in the servers
             * list from sharing the same ServerID.
             */
            private int ServerID;
            private String ServerPublicIP;
            private String ServerMAC;

            public int getServerPort() {
                return ServerPort;
            }

            public String getServerIP() {
                return ServerIP;
            }

            public int getServerType() {
                return ServerType;
            }

            public int getServerPublicPort() {
                return ServerPublicPort;
            }

            public int getServerID() {
                return ServerID;
            }

            public String getServerPublicIP() {
                return ServerPublicIP;
            }

            public String getServerMAC() {
                return ServerMAC;
            }

            public void setServerPort(int ServerPort) {
                this.ServerPort = ServerPort;
            }

            public void setServerIP(String ServerIP) {
                this.ServerIP = ServerIP;
            }

            public void setServerType(int ServerType) {
                this.ServerType = ServerType;
            }

            public void setServerPublicPort(int ServerPublicPort) {
                this.ServerPublicPort = ServerPublicPort;
            }

            public void setServerID(int ServerID) {
                this.ServerID = ServerID;
            }

            public void setServerPublicIP(String ServerPublicIP) {
                this.ServerPublicIP = ServerPublicIP;
            }

            public void setServerMAC(String ServerMAC) {
                this.ServerMAC = ServerMAC;
            }
        }
    }

    /**
     * A single pair of Strings, RE_Type and RE_Value. Any numeric value stays as text, so a caller
     * must parse RE_Value itself and handle text that is not a number.
     */
    public static class EnvironmentsBean {

        private String RE_Type;
        private String RE_Value;

        public String getRE_Type() {
            return RE_Type;
        }

        public String getRE_Value() {
            return RE_Value;
        }

        public void setRE_Type(String RE_Type) {
            this.RE_Type = RE_Type;
        }

        public void setRE_Value(String RE_Value) {
            this.RE_Value = RE_Value;
        }
    }

    /**
     * One reservation slot of a room. StartTime, EndTime, StartTimeStr and EndTimeStr are four
     * separate Strings with no link kept among them, so changing one leaves its partner untouched.
     */
    public static class ReservesBean {

        /**
         * RoomID is repeated in each reservation, apart from BasicBean's RoomID, and nothing
         * checks that the two agree.
         */
        private int RoomID;
        /**
         * Day and SlotID are plain ints with no range check. Two reservations may share the same
         * Day and SlotID.
         */
        private int Day;
        private String StartTime;
        private String EndTime;
        private String StartTimeStr;
        /**
         * State and Uses are uninterpreted int codes that read 0 until set.
         */
        private int State;
        private String Source;
        private int Uses;
        private String EndTimeStr;
        /**
         * Lessons and UserReserve are typed Object, so their shape is fixed only by whoever sets
         * them. Readers must test with instanceof before casting, or risk a ClassCastException.
         */
        private Object Lessons;
        private String Addition;
        private Object UserReserve;
        private int SlotID;

        public int getRoomID() {
            return RoomID;
        }

        public int getDay() {
            return Day;
        }

        public String getStartTime() {
            return StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public String getStartTimeStr() {
            return StartTimeStr;
        }

        public int getState() {
            return State;
        }

        public String getSource() {
            return Source;
        }

        public int getUses() {
            return Uses;
        }

        public String getEndTimeStr() {
            return EndTimeStr;
        }

        public Object getLessons() {
            return Lessons;
        }

        public String getAddition() {
            return Addition;
        }

        public Object getUserReserve() {
            return UserReserve;
        }

        public int getSlotID() {
            return SlotID;
        }

        public void setRoomID(int RoomID) {
            this.RoomID = RoomID;
        }

        public void setDay(int Day) {
            this.Day = Day;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public void setStartTimeStr(String StartTimeStr) {
            this.StartTimeStr = StartTimeStr;
        }

        public void setState(int State) {
            this.State = State;
        }

        public void setSource(String Source) {
            this.Source = Source;
        }

        public void setUses(int Uses) {
            this.Uses = Uses;
        }

        public void setEndTimeStr(String EndTimeStr) {
            this.EndTimeStr = EndTimeStr;
        }

        public void setLessons(Object Lessons) {
            this.Lessons = Lessons;
        }

        public void setAddition(String Addition) {
            this.Addition = Addition;
        }

        public void setUserReserve(Object UserReserve) {
            this.UserReserve = UserReserve;
        }

        public void setSlotID(int SlotID) {
            this.SlotID = SlotID;
        }
    }
}
