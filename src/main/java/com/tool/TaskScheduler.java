/*
 * Schedules each TimerTask on one shared Timer with fixed-delay repeats and skips a task whose
 * hash code matches one already added. cancelAll cancels every task and the Timer, after which
 * schedule throws IllegalStateException.
 */
package com.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TaskScheduler {
    private Timer timer = new Timer();
    private List<TimerTask> tasks = new ArrayList<TimerTask>();

    public void schedule(TimerTask task, long delay, long period){
        for(TimerTask t : tasks){
            if(t.hashCode() == task.hashCode())
                return;
        }
        tasks.add(task);

        timer.schedule(task, delay, period);
    }

    public void cancelAll(){
        for(TimerTask task : tasks){
            task.cancel();
        }

        timer.cancel();
        tasks.clear();
    }
}
