/*
 * Holds a Result string and one status record typed as GetG1DevicesBean.G1Device, so it carries
 * the same fields as each entry of the device list response.
 */
package com.telrivia.bean.httpResponseBean;

public class GetG1StatusBean implements BaseResponseBean{

    String Result;
    GetG1DevicesBean.G1Device G1Status;

    public GetG1DevicesBean.G1Device getG1Status() {
        return G1Status;
    }

    public String getResult() {
        return Result;
    }


    public void setG1Status(GetG1DevicesBean.G1Device g1Status) {
        G1Status = g1Status;
    }

    public void setResult(String result) {
        Result = result;
    }
}
