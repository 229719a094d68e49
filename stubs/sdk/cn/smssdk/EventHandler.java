// Stand-in for MobTech SMSSDK (cn.smssdk): receives the results of SMSSDK requests.
package cn.smssdk;

public abstract class EventHandler {
    /** result is SMSSDK.RESULT_COMPLETE, or an error with a Throwable as data (its message a JSON {status, detail}) */
    public abstract void afterEvent(int event, int result, Object data);
}
