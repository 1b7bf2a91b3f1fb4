/*
 * Pairs a time string with a value string in public fields.
 */
package com.telrivia.bean;

public class note {

    public String time;
    public String value;

    public note(String time, String value) {
        this.time = time;
        this.value = value;
    }
}
