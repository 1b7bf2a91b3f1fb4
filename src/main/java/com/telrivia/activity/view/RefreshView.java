package com.telrivia.activity.view;

/**
 * ==============分割线================
 * VIEW 接口
 * <p>
 * ==============分割线================
 */
public interface RefreshView {

    /**
     * Sole callback: the page reloads what it shows.
     */
    void refresh();
}
