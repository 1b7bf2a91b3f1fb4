/*
 * Holds the server's JSON reply to a request for feedback entries. The outer object carries a
 * numeric code, the result text and the list, and each SuggestsBean holds one entry with its reply
 * and its attached files. SuggestBeanForDao holds the same fields for storage but keeps the files
 * as one string, so moving data between the two classes needs a conversion step.
 */
package com.telrivia.bean;

import java.util.List;

/**
 * 获取 建议信息 的实体类json解析 用bean
 * 建议bean
 */

public class SuggestMessageBean {

    /**
     * An int field, so the code reads 0 when setCode is never called.
     */
    private int code;
    private String result;
    /**
     * Stays null until setSuggests is called.
     */
    private List<SuggestsBean> suggests;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public List<SuggestsBean> getSuggests() {
        return suggests;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSuggests(List<SuggestsBean> suggests) {
        this.suggests = suggests;
    }

    /**
     * One feedback entry together with the support staff's answer; the answer may be null when
     * none has been given.
     */
    public static class SuggestsBean {

        private String account;//账户
        private String addtime;//提交时间
        private String answer;//客服回复
        private String brand;//品牌
        /**
         * A list here, whereas SuggestBeanForDao keeps the files as a single string.
         */
        private List<String> files;//提交用户的文件
        private String suggest;//你的建议

        public String getAccount() {
            return account;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getAnswer() {
            return answer;
        }

        public String getBrand() {
            return brand;
        }

        public List<String> getFiles() {
            return files;
        }

        public String getSuggest() {
            return suggest;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setFiles(List<String> files) {
            this.files = files;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }
    }
}
