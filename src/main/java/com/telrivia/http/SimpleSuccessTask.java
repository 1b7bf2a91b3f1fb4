/*
 * When run, reports success to handler.callback with the fixed message "success", reading no other
 * state.
 */
package com.telrivia.http;

class SimpleSuccessTask
        implements Runnable
{
    final AddEventsCallback handler;

    SimpleSuccessTask(AddEventsCallback handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        handler.callback.onResult(true, "success");
    }
}
