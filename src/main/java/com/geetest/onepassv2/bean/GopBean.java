/*
 * Holds one attempt's state: PreGateTask fills number and processId, CarrierRequest fills token
 * and authcode, and listeners get the same bean back.
 */
package com.geetest.onepassv2.bean;

import com.geetest.onepassv2.listener.OnePassListener;

public class GopBean {
    public String appId, processId, number, token, authcode; // number: the masked one
    private String operator;
    private int sceneType; // 0: the one-click login
    private OnePassListener onePassListener;

    public String getOperator() { return operator; }
    public void setOperator(String operator) { this.operator = operator; }
    public int getSceneType() { return sceneType; }
    public OnePassListener getOnePassListener() { return onePassListener; }
    public void setOnePassListener(OnePassListener listener) { this.onePassListener = listener; }
}
