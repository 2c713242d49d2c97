/*
 * A Serializable pair of an operator's id and name, both strings, so a whole object can be stored
 * in a Bundle. Neither value is checked or parsed here.
 */
package com.garbeza.bean;

import java.io.Serializable;

public class OperatorDetailBean implements Serializable {
    private String operator_id;
    private String operator_name;

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }
}
