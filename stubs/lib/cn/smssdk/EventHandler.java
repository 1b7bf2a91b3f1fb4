// Stand-in for SMSSDK's event handler (Mob's SMS SDK, not served by Maven Central).
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
