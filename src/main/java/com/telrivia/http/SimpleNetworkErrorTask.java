/*
 * When run, reports failure to handler.callback, using the networkerror string resource read
 * through handler.model.context.
 */
package com.telrivia.http;

import com.telrivia.R;

class SimpleNetworkErrorTask
        implements Runnable
{
    final AddEventsCallback handler;

    SimpleNetworkErrorTask(AddEventsCallback handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        handler.callback.onResult(false, handler.model.context.getString(R.string.networkerror));
    }
}
