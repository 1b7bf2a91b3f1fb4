/*
 * Passes a result string unchanged to the PlanRequestHandler listener as a success when the
 * handler runs this post.
 */
package com.telrivia.http;

class ForwardResultRunnable implements Runnable{

    final PlanRequestHandler outer;
    final String result;

    ForwardResultRunnable(PlanRequestHandler act,String data){
        outer = act;
        result = data;
    }

    @Override
    public void run() {
        outer.listener.onResult(true,result);
    }
}
