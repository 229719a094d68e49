/*
 * Countdown timer base class that subclasses complete with their own onTick and onFinish.
 */
package com.lansavik.jyg_userside.utils;

import android.os.CountDownTimer;

/**
 * 倒计时（onTick / onFinish 由子类实现）
 */
public abstract class MCountDownTimer extends CountDownTimer {

    public MCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
