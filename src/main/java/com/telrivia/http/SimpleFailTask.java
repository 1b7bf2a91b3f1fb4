package com.telrivia.http;

/**
 * Uses handler.model.errorMessage as it was when the task was created.
 */
class SimpleFailTask
        implements Runnable
{
    final AddEventsCallback handler;
    final String errorMessage;

    SimpleFailTask(AddEventsCallback handler)
    {
        this.handler = handler;
        this.errorMessage = handler.model.errorMessage;
    }

    @Override
    public void run()
    {
        handler.callback.onResult(false, errorMessage);
    }
}
