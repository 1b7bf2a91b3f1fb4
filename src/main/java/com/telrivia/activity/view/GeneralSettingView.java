/*
 * Page contract with one call that displays a GeneralSettingBean.
 */
package com.telrivia.activity.view;

import com.telrivia.bean.GeneralSettingBean;

public interface GeneralSettingView {
    void showGeneralSetting(GeneralSettingBean generalSetting);
}
