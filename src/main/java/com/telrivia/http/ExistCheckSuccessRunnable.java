/*
 * Reports a successful check, setting the flag true only when the server message is exactly
 * "exist"; any other text gives false.
 */
package com.telrivia.http;

class ExistCheckSuccessRunnable implements Runnable {

    final  ExistCheckCallback outer;

    final String message;

    ExistCheckSuccessRunnable(ExistCheckCallback act,String msg){
        outer = act;
        message = msg;
    }

    @Override
    public void run() {
        if(message.equals("exist")){
            outer.listener.onFlag(true,"",true);
        }else{
            outer.listener.onFlag(true,"",false);
        }
    }
}
