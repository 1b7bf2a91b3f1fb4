package com.telrivia.bean;

/**
 * temp is a double, while the other beans hold temperature as a float.
 */
public class TiwentieDataBean {
    /**
     * Package-private, so it can be read without the getter within com.telrivia.bean.
     */
    double temp;//温度

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }
}
