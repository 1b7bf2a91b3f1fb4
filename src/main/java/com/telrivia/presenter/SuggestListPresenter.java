/*
 * Shows the current user's suggestion history. loadSuggestions first displays what the local store
 * holds, then asks the server. It inserts each returned suggestion into the store and displays the
 * store's contents again. release nulls the view, so replies that arrive later are ignored.
 */
package com.telrivia.presenter;

import android.content.Context;
import android.os.Handler;

import com.telrivia.bean.SuggestBeanForDao;
import com.telrivia.bean.SuggestMessageBean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.fragment.callback.SuggestCallback;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.LifecycleCallback;

import java.util.List;

public class SuggestListPresenter implements LifecycleCallback {

    private List<SuggestMessageBean.SuggestsBean> suggests;

    private Handler handler;

    private SuggestCallback view;

    private DataDao store;

    private Context context;

    private ServerApi api;

    /**
     * Set on each loadSuggestions call and used by the callback, so the reply lists suggestions
     * for the user who was current when the request was made.
     */
    private String username = "";

    public SuggestListPresenter(SuggestCallback suggestCallback, Context context) {
        this.view = suggestCallback;
        this.context = context;
        this.api = new HttpModelImpl();
        this.handler = new Handler(this.context.getMainLooper());
        this.store = new DbModelImpl();
    }

    @Override
    public void loadSuggestions() {
        // Requires a current user in the store, because getUsername is called on it directly.
        username = store.getCurrentUser().getUsername();
        view.showSuggestions(username, store.getSuggestions(username));
        api.loadSuggestion(username, new ServerApi.SuggestionCallback() {
            @Override
            public void onSuggestion(boolean fromNet, String problem, SuggestMessageBean suggestMessageBean) {
                // The view is null after release, so replies arriving later are dropped.
                if (view != null) {
                    if (fromNet) {
                        // Kept in a field, replacing the list from any earlier reply.
                        suggests = suggestMessageBean.getSuggests();
                        for (SuggestMessageBean.SuggestsBean suggest : suggests) {
                            // The file names are joined with a trailing comma, so a.jpg and b.jpg
                            // give "a.jpg,b.jpg,".
                            String files = "";
                            for (String file : suggest.getFiles()) {
                                files += file + ",";
                            }
                            SuggestBeanForDao bean = new SuggestBeanForDao();
                            bean.setAccount(suggest.getAccount());
                            bean.setAddtime(suggest.getAddtime());
                            bean.setBrand(suggest.getBrand());
                            bean.setAnswer(suggest.getAnswer());
                            bean.setFilesList(files);
                            bean.setSuggest(suggest.getSuggest());
                            // All rows are inserted one by one before the single re-read below.
                            store.insertSuggestion(bean);
                        }
                        view.showSuggestions(username, store.getSuggestions(username));
                    } else {
                        view.showError(problem);
                    }
                    view.stopRefreshing();
                }
            }
        });
    }

    @Override
    public void release() {
        // Along with the null view, any work queued on the main-looper handler is dropped.
        view = null;
        handler.removeCallbacksAndMessages(null);
    }
}
