/*
 * Holds a settings response: Result and two message strings around one nested SettingBean that
 * carries the device values together with a mac. SettingBean mixes types: voice_speech_num and
 * voice_speech_volume are ints that read 0 when unset, while the other settings, such as
 * bright_screen, msg_dnd and msg_dnd_time, are kept as strings and passed through unparsed.
 * getSetting returns null when no setting object was stored, so callers must check it before
 * reading any field.
 */
package com.telrivia.bean.httpResponseBean;

public class G1SettingBean implements BaseResponseBean{

    private String Result;
    private String English_message;
    private String Message;
    /**
     * A single object, not a list, and null until setSetting is called.
     */
    private SettingBean setting;

    public String getEnglish_message() {
        return English_message;
    }

    public String getMessage() {
        return Message;
    }

    public String getResult() {
        return Result;
    }

    public SettingBean getSetting() {
        return setting;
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

    public void setSetting(SettingBean setting) {
        this.setting = setting;
    }

    /**
     * Non-static inner class, so direct construction needs an enclosing G1SettingBean, as in
     * bean.new SettingBean().
     */
    public class SettingBean {

        private String mac;
        private String voice_speech;
        /**
         * No range is enforced on these ints; any value given to a setter is stored as is.
         */
        private int voice_speech_num;
        private int voice_speech_volume;
        private String bright_screen;
        private String msg_dnd;
        /**
         * Raw text; no time format is checked or split here.
         */
        private String msg_dnd_time;
        private String e1_disconn;

        public String getBright_screen() {
            return bright_screen;
        }

        public String getE1_disconn() {
            return e1_disconn;
        }

        public String getMac() {
            return mac;
        }

        public String getMsg_dnd() {
            return msg_dnd;
        }

        public String getMsg_dnd_time() {
            return msg_dnd_time;
        }

        public String getVoice_speech() {
            return voice_speech;
        }

        public int getVoice_speech_num() {
            return voice_speech_num;
        }

        public int getVoice_speech_volume() {
            return voice_speech_volume;
        }

        public void setBright_screen(String bright_screen) {
            this.bright_screen = bright_screen;
        }

        public void setE1_disconn(String e1_disconn) {
            this.e1_disconn = e1_disconn;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setMsg_dnd(String msg_dnd) {
            this.msg_dnd = msg_dnd;
        }

        public void setMsg_dnd_time(String msg_dnd_time) {
            this.msg_dnd_time = msg_dnd_time;
        }

        public void setVoice_speech(String voice_speech) {
            this.voice_speech = voice_speech;
        }

        public void setVoice_speech_num(int voice_speech_num) {
            this.voice_speech_num = voice_speech_num;
        }

        public void setVoice_speech_volume(int voice_speech_volume) {
            this.voice_speech_volume = voice_speech_volume;
        }
    }
}
