package com.tool.AES.misc;

import java.io.IOException;

/**
 * This exception is thrown by <i>LineDecoder</i> objects to indicate
 * that there is no further input stream to decode.
 *
 * 指示数据流全部遍历完毕,
 *
 */

public class CEStreamExhausted extends IOException {
}
