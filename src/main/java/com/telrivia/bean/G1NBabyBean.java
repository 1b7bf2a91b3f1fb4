/*
 * Holds one baby slot: id, name, icon, a position number and a fixed six-element event array that
 * the constructor fills from the given values.
 */
package com.telrivia.bean;

public class G1NBabyBean {
    int []event = {0,0,0,0,0,0};
    String babyId;
    String babyName;
    String babyIcon;
    int babyNo;//宝贝位号

    public G1NBabyBean(String babyId, String babyName, String babyIcon, int babyNo, int[] event) {
        this.babyId = babyId;
        this.babyName = babyName;
        this.babyIcon = babyIcon;
        this.babyNo = babyNo;
        if(event!=null){
            int len = event.length;
            len=len<this.event.length?len:this.event.length;
            // Copies at most six values; a shorter array leaves the rest 0 and a longer one is
            // cut. Example: {1,2} gives {1,2,0,0,0,0}, and null leaves all zeros.
            for (int i = 0; i <len ; i++) this.event[i] = event[i];
        }
    }

    public String getBabyIcon() {
        return babyIcon;
    }

    public String getBabyId() {
        return babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public int getBabyNo() {
        return babyNo;
    }

    /**
     * Returns the internal array, so a caller's writes change this bean's events.
     */
    public int[] getEvent() {
        return event;
    }
}
