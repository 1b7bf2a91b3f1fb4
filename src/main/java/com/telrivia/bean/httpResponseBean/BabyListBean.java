/*
 * Carries a Result string, an int count and a list of baby records typed as DefaultBabyBean.Baby,
 * so this response and DefaultBabyBean share one element type.
 */
package com.telrivia.bean.httpResponseBean;

import java.util.List;

public class BabyListBean implements BaseResponseBean {

    String Result;
    /**
     * Reads 0 when unset, and nothing here ties it to babyList.size().
     */
    int count;
    List<DefaultBabyBean.Baby> babyList;

    public List<DefaultBabyBean.Baby> getBabyList() {
        return babyList;
    }

    public int getCount() {
        return count;
    }

    public String getResult() {
        return Result;
    }


    public void setBabyList(List<DefaultBabyBean.Baby> babyList) {
        this.babyList = babyList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setResult(String result) {
        Result = result;
    }
}
