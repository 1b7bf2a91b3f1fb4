/*
 * Stores one feedback entry in a form that a DAO layer can save as a row. Unlike the JSON form in
 * SuggestMessageBean, the attached files are kept as one string field, not a list. Two
 * constructors are provided: one sets every column, the other leaves all fields null.
 */
package com.telrivia.bean;

/**
 * 建议信息bean用于Dao中，文件列表保存为一个字符串
 */
public class SuggestBeanForDao {
    /**
     * Boxed Long, so the id can stay null until a value is assigned.
     */
    private Long id;
    private String account;
    private String suggest;//你的建议
    private String addtime;
    private String brand;
    private String answer;
    /**
     * The shown code does not define how the list is encoded into this string; any code that reads
     * it must agree with the code that writes it.
     */
    private String filesList;
    public String getAccount() {
        return this.account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public String getAddtime() {
        return this.addtime;
    }
    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
    public String getAnswer() {
        return this.answer;
    }
    public void setAnswer(String answer) {
        this.answer = answer;
    }
    public String getBrand() {
        return this.brand;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }
    public String getFilesList() {
        return this.filesList;
    }
    public void setFilesList(String filesList) {
        this.filesList = filesList;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getSuggest() {
        return this.suggest;
    }
    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    /**
     * Takes the fields in column order and sets every one of them.
     */
    public SuggestBeanForDao(Long id, String account, String suggest, String addtime, String brand, String answer, String filesList) {
        this.id = id;
        this.account = account;
        this.suggest = suggest;
        this.addtime = addtime;
        this.brand = brand;
        this.answer = answer;
        this.filesList = filesList;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public SuggestBeanForDao() {
    }
}
