/*
 * When run, reports failure to handler.callback with the fixed text "http result error!".
 */
package com.telrivia.http;

class SimpleErrorTask
        implements Runnable
{
    final AddEventsCallback handler;

    SimpleErrorTask(AddEventsCallback handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        handler.callback.onResult(false, "http result error!");
    }
}
