/*
 * Plain data holder for one pack: its identifiers, type, value, currency, call rates and rate
 * unit, days, free SMS count and description, plus a demopack flag. Amounts and rates are kept as
 * Strings and are neither validated nor converted here.
 */
package com.garbeza.bean;

public class DetailPackBean {

    /**
     * id and packId are separate fields with independent setters; nothing keeps them in step.
     */
    private String id;

    /**
     * Returns the Boolean wrapper, which is null until set. Unboxing it directly, as in if
     * (bean.getDemopack()), would then throw NullPointerException;
     * Boolean.TRUE.equals(bean.getDemopack()) treats null as false.
     */
    public Boolean getDemopack() {
        return demopack;
    }

    public void setDemopack(Boolean demopack) {
        this.demopack = demopack;
    }

    private Boolean demopack;
    public String getIncomingCallRate() {
        return incomingCallRate;
    }

    public void setIncomingCallRate(String incomingCallRate) {
        this.incomingCallRate = incomingCallRate;
    }

    private String incomingCallRate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    private String packId;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }





    public String getPackValue() {
        return packValue;
    }

    public void setPackValue(String packValue) {
        this.packValue = packValue;
    }

    private String packValue;

    private String currency;
    private String localCallRate;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLocalCallRate() {
        return localCallRate;
    }

    public void setLocalCallRate(String localCallRate) {
        this.localCallRate = localCallRate;
    }

    public String getCallRateUnit() {
        return callRateUnit;
    }

    public void setCallRateUnit(String callRateUnit) {
        this.callRateUnit = callRateUnit;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getFreeSms() {
        return freeSms;
    }

    public void setFreeSms(String freeSms) {
        this.freeSms = freeSms;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String callRateUnit;
    private String days;
    private String freeSms;
    private String description;
}
