package com.telrivia.http;

/**
 * Reports an unparseable reply with fixed English text, not a resource.
 */
class SimpleErrorTask
        implements Runnable
{
    final ProbleEventCallback handler;

    SimpleErrorTask(ProbleEventCallback handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        handler.callback.onResult(false, "http result error!");
    }
}
