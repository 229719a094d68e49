// Stand-in for MobTech SMSSDK (cn.smssdk), an SMS verification service: there is no SMS gateway here, so a
// random 4-digit code is made per phone, "delivered" by logging it and keeping it in CODES (tests read it),
// and a submitted code is checked against it. Results go to every registered EventHandler on the main looper.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    /** phone -> the code last sent to it */
    public static final Map<String, String> CODES = new ConcurrentHashMap<>();

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Random random = new Random();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone, OnSendMessageHandler listener) {
        if (listener != null && listener.onSendMessage(country, phone)) return;
        String code = String.valueOf(1000 + random.nextInt(9000));
        CODES.put(phone, code);
        Log.i("SMSSDK", "+" + country + " " + phone + " code: " + code);
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent = CODES.get(phone);
        if (sent != null && sent.equals(code)) {
            CODES.remove(phone);
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        } else {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}"));
        }
    }

    private static void report(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : new ArrayList<>(handlers)) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
