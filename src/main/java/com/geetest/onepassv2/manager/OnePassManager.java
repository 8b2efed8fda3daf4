package com.geetest.onepassv2.manager;

import com.geetest.onelogin.bean.OperatorConfig;

public class OnePassManager {
    private static final OnePassManager INSTANCE = new OnePassManager();
    private final OperatorConfig operatorConfig = new OperatorConfig();
    /** The gateways are baseUrl + "pregate" and baseUrl + "carrier"; appKey signs. */
    public String baseUrl, appKey;

    public static OnePassManager getInstance() { return INSTANCE; }
    public OperatorConfig getOperatorConfig() { return operatorConfig; }
}
