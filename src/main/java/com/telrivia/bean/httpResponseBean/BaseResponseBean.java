/*
 * Declares an empty marker interface that the response beans implement, so they can be handled as
 * one type.
 */
package com.telrivia.bean.httpResponseBean;

public interface BaseResponseBean {
}
