package protocol;

// Stand-in for the Intelligoo/DoorMaster SDK's session holder: the door the current operation talks to.
public class TokenHolder {
    public static final TokenHolder instance = new TokenHolder();
    public DoorInfo doorInfo;

    public static class DoorInfo {
        public String devSn;
    }
}
