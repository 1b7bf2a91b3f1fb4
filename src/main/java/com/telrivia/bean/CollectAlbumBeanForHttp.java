/*
 * Models a reply about collected albums. It has a top-level mac, brand, collector and album count,
 * a nested ResultBean with the status, and a list of CollectAlbumsBean entries, each naming an
 * album id with its own brand, mac and collector. The classes only hold values. albumCount is
 * stored on its own and is never derived from or checked against the list size.
 */
package com.telrivia.bean;

import java.util.List;

public class CollectAlbumBeanForHttp {

    private String mac;
    /**
     * Primitive int, so it reads 0 when never set, which looks the same as a real count of zero;
     * the album list stays null in that case.
     */
    private int albumCount;
    private String collector;
    /**
     * This is the nested ResultBean of this class, a separate type from
     * CollectMusicBean.ResultBean even though their fields match, so one cannot be assigned to the
     * other.
     */
    private ResultBean result;
    private String brand;
    /**
     * Stored and returned by reference; changes made through the returned list show up in this
     * bean.
     */
    private List<CollectAlbumsBean> collectAlbums;

    public int getAlbumCount() {
        return albumCount;
    }

    public String getBrand() {
        return brand;
    }

    public List<CollectAlbumsBean> getCollectAlbums() {
        return collectAlbums;
    }

    public String getCollector() {
        return collector;
    }

    public String getMac() {
        return mac;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCollectAlbums(List<CollectAlbumsBean> collectAlbums) {
        this.collectAlbums = collectAlbums;
    }

    public void setCollector(String collector) {
        this.collector = collector;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    //收藏的专辑信息
    public static class CollectAlbumsBean {

        /**
         * Each entry repeats brand, mac and collector from the outer reply; nothing here keeps
         * them equal to the outer values.
         */
        private String brand;
        private String mac;
        private String album_id;
        private String collector;

        public String getAlbum_id() {
            return album_id;
        }

        public String getBrand() {
            return brand;
        }

        public String getCollector() {
            return collector;
        }

        public String getMac() {
            return mac;
        }

        public void setAlbum_id(String album_id) {
            this.album_id = album_id;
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
    }

    /**
     * Status block of the reply: code is an int and result, message, english_message, debug_msg
     * and suggestTime are strings. error_domain is an untyped Object and arguments a wildcard
     * list, so readers must inspect their contents before use.
     */
    public static class ResultBean {

        /**
         * Defaults to 0 when never set, so a missing code and a code of 0 cannot be told apart.
         */
        private int code;
        private String english_message;
        private String suggestTime;
        private String message;
        /**
         * Kept as Object with no shape fixed here; getError_domain returns it uncast.
         */
        private Object error_domain;
        private String result;
        private String debug_msg;
        /**
         * With List<?> elements can be read only as Object; setArguments accepts a list of any
         * element type.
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
