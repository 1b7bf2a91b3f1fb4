/*
 * Mirrors a server reply listing a device's local music: brand, mac, a collector flag, a count, a
 * status block and the music entries. The sample in the doc comment shows the expected key names
 * and values, and the field names match those keys. The count and the list are set separately, so
 * nothing here keeps localMusicCount equal to the list size. Any field whose key is missing keeps
 * its Java default: null for objects and strings, 0 for the count.
 */
package com.telrivia.bean;

import java.util.List;

public class LocalMusicListBeanForHttp {


    /**
     * brand : abellstar
     * collector : N
     * localMusicCount : 5
     * result : {"arguments":[],"message":"OK","debug_msg":null,"english_message":null,"error_domain":null,"code":0,"suggestTime":null,"result":"0"}
     */

    private String brand;
    private String mac;
    /**
     * Text flag; the sample reply carries "N".
     */
    private String collector;
    /**
     * Primitive int, so an absent value reads as 0; the sample shows 5, and no code here compares
     * it with localMusics.size().
     */
    private int localMusicCount;
    /**
     * Nested status block; in the sample it has code 0, message OK and result "0".
     */
    private ResultBean result;
    /**
     * Stays null until setLocalMusics runs, so callers must check before iterating.
     */
    private List<LocalMusicsBean> localMusics;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getCollector() {
        return collector;
    }

    public void setCollector(String collector) {
        this.collector = collector;
    }

    public int getLocalMusicCount() {
        return localMusicCount;
    }

    public void setLocalMusicCount(int localMusicCount) {
        this.localMusicCount = localMusicCount;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public List<LocalMusicsBean> getLocalMusics() {
        return localMusics;
    }

    public void setLocalMusics(List<LocalMusicsBean> localMusics) {
        this.localMusics = localMusics;
    }

    /**
     * Status part of the reply. The sample shows debug_msg, english_message, error_domain and
     * suggestTime as null, so readers of those getters must allow null.
     */
    public static class ResultBean {
        /**
         * arguments : []
         * message : OK
         * debug_msg : null
         * english_message : null
         * error_domain : null
         * code : 0
         * suggestTime : null
         * result : 0
         */

        private String message;
        private String debug_msg;
        private String english_message;
        /**
         * Typed Object rather than String, so it holds whatever value is given; the sample only
         * shows null.
         */
        private Object error_domain;
        /**
         * Primitive int, so a reply without this key reads as 0, the same value the sample pairs
         * with message OK.
         */
        private int code;
        private String suggestTime;
        /**
         * Text status separate from the int code; the sample has "0" in quotes.
         */
        private String result;
        /**
         * Wildcard element type; the sample shows an empty array, and elements are read only as
         * Object.
         */
        private List<?> arguments;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getDebug_msg() {
            return debug_msg;
        }

        public void setDebug_msg(String debug_msg) {
            this.debug_msg = debug_msg;
        }

        public String getEnglish_message() {
            return english_message;
        }

        public void setEnglish_message(String english_message) {
            this.english_message = english_message;
        }

        public Object getError_domain() {
            return error_domain;
        }

        public void setError_domain(Object error_domain) {
            this.error_domain = error_domain;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getSuggestTime() {
            return suggestTime;
        }

        public void setSuggestTime(String suggestTime) {
            this.suggestTime = suggestTime;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public List<?> getArguments() {
            return arguments;
        }

        public void setArguments(List<?> arguments) {
            this.arguments = arguments;
        }
    }

    /**
     * One entry in localMusics: a play URL, an id and a file name, all kept as strings.
     */
    public static class LocalMusicsBean {

        private String playUrl;
        private String music_id;
        private String fileName;

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public String getMusic_id() {
            return music_id;
        }

        public void setMusic_id(String music_id) {
            this.music_id = music_id;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
