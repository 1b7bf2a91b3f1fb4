/*
 * IOException subtype that carries only a message string for format errors.
 */
package com.tool.AES.misc;

import java.io.IOException;

public class CEFormatException extends IOException {
    public CEFormatException (String s) {
	super(s);
    }
}
