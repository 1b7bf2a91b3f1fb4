/*
 * Runs three repeating background jobs for the signed-in user on a main-looper Handler. The first
 * syncs suggestion replies every 10 minutes, the second resends stored HTTP problem events every 5
 * minutes, and the third resends stored TCP problem events through the bound BackService every 5
 * minutes. onStartCommand clears and reposts all three, and each job removes its own pending posts
 * before rescheduling, so one instance stays queued. The jobs share userName, which is refreshed
 * from the local database's current user. The resend jobs send one stored event per run, and an
 * event is removed only when the send succeeds. onCreate also queues a one-time cleanup of old
 * normal data.
 */
package com.telrivia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.telrivia.bean.HttpResendProbleEventBean;
import com.telrivia.bean.SuggestBeanForDao;
import com.telrivia.bean.SuggestMessageBean;
import com.telrivia.bean.TCPResendProbleEventBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.tool.ServiceBinderTool;
import com.tool.utils;

import java.util.List;

public class OutLineService extends Service {
    ServerApi remoteApi = new HttpModelImpl();
    DataDao localDatabase = new DbModelImpl();
    Handler handler;
    private List<HttpResendProbleEventBean> httpResendEvents;//离线上报数据集合，问题事件上报失败，那么后面所有的离线事件都会暂停上报。
    private List<TCPResendProbleEventBean> tcpResendEvents;
    private HttpResendProbleEventBean currentHttpEvent;
    private probleEventBean currentEvent;
    private String userName;
    private utils utils = new utils();
    private ServiceBinderTool binderTool;
    private PreferenceStore preferencesStore = new SharedPreferencesModel(this);
    private BackService.BackServiceBinder backService;
    /**
     * True while a TCP worker thread is in flight; it keeps resendTcpTask from starting a second
     * one.
     */
    private volatile boolean tcpSending;
    /**
     * Set in onDestroy so that runs posted later by a worker thread exit at once.
     */
    private volatile boolean destroyed;
    private List<SuggestMessageBean.SuggestsBean> suggests;
    /**
     * Needs a user name; with no current user the run only reschedules itself. The reply check
     * runs in the callback, while the 10-minute repost happens right away, whatever the callback
     * does.
     */
    private Runnable suggestSyncTask = new Runnable() {
        @Override
        public void run() {

            if (localDatabase.getCurrentUser() != null) {
                userName = localDatabase.getCurrentUser().getUsername();
            } else {
                userName = "";
            }

            if (userName != null && !userName.equals("")) {
                remoteApi.loadSuggestion(userName, new ServerApi.SuggestionCallback() {
                    @Override
                    public void onSuggestion(boolean ok, String message, SuggestMessageBean suggest) {
                        if (ok) {
                            suggests = suggest.getSuggests();
                            //从数据库获取全部留言

                            List<SuggestBeanForDao> current = localDatabase.getSuggestions(userName);

                            //对比已回复消息，获取新回复消息数量
                            int countCurrent = 0;
                            // Counts suggestions with a non-empty answer on each side. For
                            // example, 2 answered locally and 5 remotely give an unread count of
                            // 3.
                            int countTotal = 0;
                            for (SuggestBeanForDao s : current) {
                                if (s.getAnswer() != null && s.getAnswer().length() > 0) {
                                    countCurrent++;
                                }
                            }
                            for (SuggestMessageBean.SuggestsBean s : suggests) {
                                if (s.getAnswer() != null && s.getAnswer().length() > 0) {
                                    countTotal++;
                                }
                            }
                            //当远程数量大于本地数量，有新消息
                            if (countCurrent < countTotal) {
                                //清空本地记录并保存最新记录
                                localDatabase.deleteSuggestions(userName);
                                // The local set is replaced with the full server list only when
                                // the server has more answered entries. An equal or smaller count
                                // leaves the local data and the unread value untouched.
                                for (SuggestMessageBean.SuggestsBean s : suggests) {
                                    String files = "";
                                    // File names are joined with a trailing comma, so [a, b]
                                    // becomes "a,b," and an empty list gives "".
                                    for (String s1 : s.getFiles()) {
                                        files += s1 + ",";
                                    }
                                    SuggestBeanForDao suggestBeanForDao = new SuggestBeanForDao();
                                    suggestBeanForDao.setAccount(s.getAccount());
                                    suggestBeanForDao.setAddtime(s.getAddtime());
                                    suggestBeanForDao.setBrand(s.getBrand());
                                    suggestBeanForDao.setAnswer(s.getAnswer());
                                    suggestBeanForDao.setFilesList(files);
                                    suggestBeanForDao.setSuggest(s.getSuggest());
                                    localDatabase.insertSuggestion(suggestBeanForDao);
                                }
                                //将未读数量保存到本地
                                preferencesStore.putValue("hasNewUnreadReply", countTotal - countCurrent, Integer.class);
                                //发送广播提醒用户
                                Intent intent = new Intent("com.NewReplyMessage.abellstar");
                                sendBroadcast(intent);
                            }

                        }
                    }
                });
            }

            // Removing first keeps a single queued instance even if onStartCommand also posted
            // this task.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 10 * 60 * 1000);//10分钟进行一次消息更新
        }
    };

    Runnable resendHttpTask = new Runnable() {
        @Override
        public void run() {
            if (localDatabase.getCurrentUser() != null) {
                userName = localDatabase.getCurrentUser().getUsername();
            } else {
                userName = "";
            }

            if (userName != null && !userName.equals("")) {
                // Stored events up to the cut-off string from getDateString(-7, ...) are deleted
                // before the rest are loaded.
                String time = utils.getDateString(-7, "yyyy-MM-dd HH:mm:ss");
                localDatabase.deleteHttpResendEventsUntil(time);
                httpResendEvents = localDatabase.getHttpResendEvents(userName);
                Log.d("OutLineService", "run: 等待发送HTTP事件个数:" + httpResendEvents.size());
                utils.writeLog(OutLineService.this, "OutLineService", "<-----分割线，以下是" + userName + "本次试图重发的http事件列表----->");
                for (HttpResendProbleEventBean h :
                        httpResendEvents) {
                    utils.writeLog(OutLineService.this, "OutLineService", "用户/mac/类型/时间/内容" + h.getEventUser() + "/" + h.getMac() + "/" + h.getKind() + "/" + h.getEvent_time() + "/" + h.getMsg());
                }
                if (httpResendEvents.size() > 0) {
                    // Only the first listed event is sent in each run; the others wait for later
                    // runs.
                    currentHttpEvent = httpResendEvents.get(0);

                    currentEvent = new probleEventBean();
                    currentEvent.setMsg(currentHttpEvent.getMsg());
                    currentEvent.setMac(currentHttpEvent.getMac());
                    currentEvent.setEvent_time(currentHttpEvent.getEvent_time());
                    currentEvent.setKind(currentHttpEvent.getKind());

                    remoteApi.uploadEvent(currentEvent, new ServerApi.ProbleEventListener() {
                        @Override
                        public void onResult(boolean ok, String message) {
                            if (ok) {
                                Log.d("OutLineService", "oninsertEventsCallback: 发送离线事件成功，删除记录");
                                utils.writeLog(OutLineService.this, "OutLineService", "oninsertEventsCallback: 发送离线事件成功，删除记录");
                                localDatabase.deleteHttpResendEvent(currentHttpEvent);
                                // On success the 5-minute repost is replaced by a 500 ms one, so
                                // the stored events drain quickly, and the next run reloads the
                                // list from the database. On failure nothing changes and the
                                // 5-minute repost stands.
                                handler.removeCallbacks(resendHttpTask);
                                if (httpResendEvents.size() > 0) {
                                    handler.postDelayed(resendHttpTask, 500);
                                }
                            }
                        }
                    });
                }
            }

            // Posted right after the upload request, so a later success callback can replace this
            // delay.
            handler.removeCallbacks(resendHttpTask);
            handler.postDelayed(resendHttpTask, 5 * 60 * 1000);//五分钟重发一次http离线事件
        }
    };

    Runnable resendTcpTask = new Runnable() {
        @Override
        public void run() {
            if (destroyed) return;
            // userName is refreshed only while it is empty. With no user yet, this run only loads
            // the name, and the first send waits for the next run.
            if (userName != null && !userName.equals("")) {
                String time = utils.getDateString(-7, "yyyy-MM-dd HH:mm:ss");
                localDatabase.deleteTcpResendEventsUntil(time);
                tcpResendEvents = localDatabase.getTcpResendEvents(userName);
                int countEventPre = tcpResendEvents.size();
                Log.d("OutLineService", "run: userName:" + userName);
                if (tcpResendEvents.size() > 0 && !tcpSending) {
                    tcpSending = true;
                    final TCPResendProbleEventBean firstEvent = tcpResendEvents.get(0);
                    // The user is captured so the worker sends and recounts for the same user even
                    // if userName changes in the meantime.
                    final String sendUser = userName;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Until BackService is bound, the worker releases the flag and gives
                            // up; the 5-minute repost retries later.
                            if (backService == null) {
                                tcpSending = false;
                                return;
                            }
                            backService.resendEvent(sendUser, firstEvent);
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Success is judged by the stored count 3 seconds after the resend.
                            // With 4 events before, a count of 3 means the event was removed and
                            // the next run comes in 500 ms. A count still at 4 means failure and a
                            // 5-minute wait.
                            int countEventAfter = localDatabase.getTcpResendEvents(sendUser).size();
                            tcpSending = false;
                            if (countEventPre == countEventAfter) {
                                Log.d("OutLineService", "run: TCP事件发送前后事件个数相等，发送事件失败");
                                utils.writeLog(OutLineService.this, "OutLineService", "TCP事件发送前后事件个数相等，发送事件失败");
                                handler.removeCallbacks(resendTcpTask);
                                handler.postDelayed(resendTcpTask, 5 * 60 * 1000);
                            } else {
                                Log.d("OutLineService", "run: TCP事件发送前后事件个数不相等，发送事件成功，加快发送速度");
                                utils.writeLog(OutLineService.this, "OutLineService", "TCP事件发送前后事件个数不相等，发送事件成功");
                                handler.removeCallbacks(resendTcpTask);
                                handler.postDelayed(resendTcpTask, 500);
                            }
                        }
                    }).start();

                }
            } else {
                if (localDatabase.getCurrentUser() != null) {
                    userName = localDatabase.getCurrentUser().getUsername();
                }
            }

            // This 5-minute fallback is posted while the worker is still running; the worker later
            // replaces it with its own delay.
            handler.removeCallbacks(resendTcpTask);
            handler.postDelayed(resendTcpTask, 5 * 60 * 1000);//5分钟重发一次TCP事件
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: any bind call throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        if (localDatabase.getCurrentUser() != null) {
            userName = localDatabase.getCurrentUser().getUsername();
        }
        // The handler must exist before anything is posted; the tasks and onStartCommand all rely
        // on it.
        handler = new Handler(getMainLooper());
        // Normal data older than six months is deleted once, 30 seconds after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                localDatabase.deleteOldNormalData();
            }
        }, 30 * 1000);
        binderTool = new ServiceBinderTool(this);
        // backService stays null until this callback arrives.
        binderTool.bindBackService(new ServiceBinderTool.ServiceCallback<BackService.BackServiceBinder>() {
            @Override
            public void onServiceBound(BackService.BackServiceBinder g) {
                backService = g;
            }
        });
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Handler posts made after this point by a still-running TCP worker are not removed, which
        // is why resendTcpTask checks this flag.
        destroyed = true;
        binderTool.unbindAll();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Clearing each task first keeps repeated start commands from stacking extra copies. The
        // jobs then start after 20 s, at once, and after 1 s.
        handler.removeCallbacks(resendHttpTask);
        handler.removeCallbacks(resendTcpTask);
        handler.removeCallbacks(suggestSyncTask);

        handler.postDelayed(suggestSyncTask, 20 * 1000);
        handler.post(resendHttpTask);
        handler.postDelayed(resendTcpTask, 1 * 1000);
        return super.onStartCommand(intent, flags, startId);
    }

}
