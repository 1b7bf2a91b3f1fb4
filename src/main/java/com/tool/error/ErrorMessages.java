/*
 * Maps a numeric update error code to a fixed English description with the code appended in
 * parentheses. Codes 0 to 100 are read as the progress point at which sending failed. Listed
 * negative codes get specific texts, and any other code reads UNKNOWN ERROR.
 */
package com.tool.error;

import android.content.Context;

public class ErrorMessages {

    public static String describe(Context context, int errorCode) {
        String msg;
        if(errorCode >= 0 && errorCode <= 100) {
            msg = "SEND DATA FAILED IN PROGRESS " + errorCode;
        } else {
            switch (errorCode){
                case -334:
                    msg = "DISCONNECT BEFORE UPDATE";
                    break;
                case -333:
                    msg = "FILE ERROR";
                    break;
                case -503:
                    msg = "UPDATE CONNECT PARAMETER FAILED";
                    break;
                case -502:
                    msg = "RECONNECT FAILED";
                    break;
                case -501:
                    msg = "THE BLUETOOTH5 DEVICE IS NO DISCONNECT WHEN SEND APPLY(0x00)";
                    break;
                case -500:
                    msg = "SEND APPLY(0x00) TO BLUETOOTH5 DEVICE FAILED";
                    break;
                case -504:
                    msg = "WHEN RECONNECT THE BLUETOOTH5 DEVICE, IT IS NOT UPDATE STATUS(V0)";
                    break;
                case -505:
                    msg = "THE DEVICE FELL 50 BLOCKS BEHIND WHILE SENDING DATA";
                    break;
                default:
                    msg = "UNKNOWN ERROR";
                    break;
            }
        }

        // For example, describe(ctx, 42) yields "SEND DATA FAILED IN PROGRESS 42(42)", so the code
        // appears twice in this range, while -333 yields "FILE ERROR(-333)".
        return msg + "(" + errorCode + ")";
    }
}
