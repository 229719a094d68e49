/*
 * Copies the resultStatus and result entries out of a payment result map at construction; a key
 * missing from the map leaves that field null.
 */
package com.lansavik.jyg_userside.model;

import java.util.Map;

/**
 * 支付宝支付结果（resultStatus：9000 成功，8000 处理中）
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
