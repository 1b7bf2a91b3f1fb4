/*
 * Models a reply listing collected music. It has a top-level mac, brand, collector and musicCount,
 * a ResultBean with status details, and a list of HimalayaMusicsBean entries. Each entry carries a
 * music_id and a MusicInfoBean, alongside repeated brand, mac and collector. All classes only
 * store and return values; musicCount is kept apart from the list and nothing checks that the two
 * agree.
 */
package com.telrivia.bean;

import java.util.List;

public class CollectMusicBean {

    private String mac;
    /**
     * Primitive int, so an unset count reads 0 while an unset list stays null; code reading both
     * must handle a null list next to a count of 0.
     */
    private int musicCount;
    private ResultBean result;
    private String collector;
    private String brand;
    /**
     * Stored and returned by reference; a caller that changes the returned list changes this
     * bean's list.
     */
    private List<HimalayaMusicsBean> himalayaMusics;

    public String getBrand() {
        return brand;
    }

    public String getCollector() {
        return collector;
    }

    public List<HimalayaMusicsBean> getHimalayaMusics() {
        return himalayaMusics;
    }

    public String getMac() {
        return mac;
    }

    public int getMusicCount() {
        return musicCount;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCollector(String collector) {
        this.collector = collector;
    }

    public void setHimalayaMusics(List<HimalayaMusicsBean> himalayaMusics) {
        this.himalayaMusics = himalayaMusics;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * One collected track. music_info and music_id have separate setters, so either may be set
     * while the other is still null.
     */
    public static class HimalayaMusicsBean {

        private String brand;
        private String mac;
        private String collector;
        /**
         * Holds the track details as a nested object; getMusic_info returns it as is, possibly
         * null.
         */
        private MusicInfoBean music_info;
        private String music_id;

        public String getBrand() {
            return brand;
        }

        public String getCollector() {
            return collector;
        }

        public String getMac() {
            return mac;
        }

        public String getMusic_id() {
            return music_id;
        }

        public MusicInfoBean getMusic_info() {
            return music_info;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setCollector(String collector) {
            this.collector = collector;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setMusic_id(String music_id) {
            this.music_id = music_id;
        }

        public void setMusic_info(MusicInfoBean music_info) {
            this.music_info = music_info;
        }
    }

    /**
     * Same fields as CollectAlbumBeanForHttp.ResultBean in a different order, but a separate type,
     * so a status built for one reply cannot be passed where the other is expected.
     */
    public static class ResultBean {

        private String message;
        /**
         * Untyped Object; the getter returns it uncast, so callers must check its runtime type.
         */
        private Object error_domain;
        private String debug_msg;
        private String result;
        private String suggestTime;
        /**
         * Defaults to 0 when never set, so absence and a code of 0 look the same.
         */
        private int code;
        private String english_message;
        /**
         * Wildcard list: elements come out as Object, so callers must check their type before use.
         */
        private List<?> arguments;

        public List<?> getArguments() {
            return arguments;
        }

        public int getCode() {
            return code;
        }

        public String getDebug_msg() {
            return debug_msg;
        }

        public String getEnglish_message() {
            return english_message;
        }

        public Object getError_domain() {
            return error_domain;
        }

        public String getMessage() {
            return message;
        }

        public String getResult() {
            return result;
        }

        public String getSuggestTime() {
            return suggestTime;
        }

        public void setArguments(List<?> arguments) {
            this.arguments = arguments;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDebug_msg(String debug_msg) {
            this.debug_msg = debug_msg;
        }

        public void setEnglish_message(String english_message) {
            this.english_message = english_message;
        }

        public void setError_domain(Object error_domain) {
            this.error_domain = error_domain;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setSuggestTime(String suggestTime) {
            this.suggestTime = suggestTime;
        }
    }
}
