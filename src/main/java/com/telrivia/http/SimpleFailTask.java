package com.telrivia.http;

/**
 * Reads handler.model.errorMessage when run, not when the task was created.
 */
class SimpleFailTask
        implements Runnable
{
    final AddEventsCallback handler;

    SimpleFailTask(AddEventsCallback handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        handler.callback.onResult(false, handler.model.errorMessage);
    }
}
