/*
 * Holds a display setting response: Result and message strings, a default_display string, an int
 * default_baby_no and a list of BabiesBean entries, each with a name, an int baby_no and a
 * baby_id. Nothing here links default_baby_no to an entry in babies, so a caller picking the
 * default must search the list for the matching baby_no itself.
 */
package com.telrivia.bean.httpResponseBean;

import java.util.List;

public class G1DisplaySettingBean implements BaseResponseBean{

    private String Result;
    private String English_message;
    private String Message;
    private String default_display;
    /**
     * Reads 0 when unset, which a caller can't tell apart from an explicit 0.
     */
    private int default_baby_no;
    private List<BabiesBean> babies;

    public List<BabiesBean> getBabies() {
        return babies;
    }

    public int getDefault_baby_no() {
        return default_baby_no;
    }

    public String getDefault_display() {
        return default_display;
    }

    public String getEnglish_message() {
        return English_message;
    }

    public String getMessage() {
        return Message;
    }

    public String getResult() {
        return Result;
    }

    public void setBabies(List<BabiesBean> babies) {
        this.babies = babies;
    }

    public void setDefault_baby_no(int default_baby_no) {
        this.default_baby_no = default_baby_no;
    }

    public void setDefault_display(String default_display) {
        this.default_display = default_display;
    }

    public void setEnglish_message(String english_message) {
        English_message = english_message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(String result) {
        Result = result;
    }

    /**
     * Non-static inner class, so constructing one directly takes an enclosing bean, as in
     * settings.new BabiesBean().
     */
    public class BabiesBean {

        private String baby_name;
        private int baby_no;
        private String baby_id;

        public String getBaby_id() {
            return baby_id;
        }

        public String getBaby_name() {
            return baby_name;
        }

        public int getBaby_no() {
            return baby_no;
        }

        public void setBaby_id(String baby_id) {
            this.baby_id = baby_id;
        }

        public void setBaby_name(String baby_name) {
            this.baby_name = baby_name;
        }

        public void setBaby_no(int baby_no) {
            this.baby_no = baby_no;
        }
    }
}
