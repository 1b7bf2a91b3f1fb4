/*
 * Declares a serializable, read-only view of an event: a time, a message and a kind, all as
 * strings.
 */
package com.telrivia.bean.Interface;

import java.io.Serializable;

public interface IProbleEventBean extends Serializable {
/**事件发生的时间*/
    public String getEvent_time();
/**事件具体发生了什么*/
    public String getMsg();
/**此事件的类型*/
    public String getKind();

}
