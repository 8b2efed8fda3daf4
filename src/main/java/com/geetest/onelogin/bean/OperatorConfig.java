package com.geetest.onelogin.bean;

/** The operator in use and the id key the pre-gateway issued. */
public class OperatorConfig {
    private String operator = "", idKey;

    public String getOperator() { return operator; }
    public void setOperator(String operator) { this.operator = operator; }
    public String getIdKey() { return idKey; }
    public void setIdKey(String idKey) { this.idKey = idKey; }
    public boolean hasIdKey() { return idKey != null && !idKey.isEmpty(); }
}
