/*
 * Builds and reads the JSON messages of a socket protocol. buildConnectMessage makes the opening
 * packet, parseMsg strips a length header and parses the body, and decryptResponse answers server
 * packets of Mtype 176 with an RSKEY reply. Payloads sent out are RSA-encrypted with a public key
 * read from the app assets through the Context given to the constructor, then Base64-encoded.
 * Failures end in an empty string, an empty JSONObject or -1 rather than an exception; a
 * non-numeric X is the exception.
 */
package com.tool;

import android.content.Context;
import android.util.Log;

import com.tool.security.Base64Util;
import com.tool.security.RsaCipher;

import java.io.IOException;
import java.security.PublicKey;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送消息用的类
 * 发送数据集
 * 对数据进行json和Rsa格式化
 * 接收消息之后的解码等等
 */
public class socketMsg {

    /**
     * Used only to reach the assets that hold the RSA public key in rsaEncrypt.
     */
    private Context context;

    public socketMsg(Context context) {
        this.context = context;
    }

    /**
     * 根据服务器下发的X构建RSKEY校验包
     */
    private String buildRsKeyMessage(String x,String ac) {

        // X must be a decimal long; a non-numeric value throws NumberFormatException, which
        // neither this method nor decryptResponse catches. The value is shifted by an amount
        // chosen by its number of digits, then incremented: X = 50 falls in the under-100 range,
        // becomes 46, then 47.
        long l = Long.parseLong(x);
        if (l< 10){
            l = l + 11;
        } else if (l < 100){
            l = l - 4;
        } else if (l<1000){
            l = l - 23;
        } else if (l < 10000){
            l = l - 11;
        } else if (l < 100000){
            l = l - 99;
        } else if (l < 1000000){
            l = l - 17;
        } else if (l < 10000000){
            l = l - 56;
        } else {
            l = l - 39;
        }
        l = l+1;

        JSONObject jsonObj = new JSONObject();
        try {
            // The result is stored as a string, not as a number.
            jsonObj.put("RSKEY", l+"");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        String content = jsonObj.toString();
        //日志中打印的是单独一次RSA加密的结果
        String encodeForLog = rsaEncrypt(content);
        Log.d("socketMsg", "verifyContent: RSA加密前:" + content);
        Log.d("socketMsg", "verifyContent: RSA加密后:" + encodeForLog);
        //RSA加密
        String encode = rsaEncrypt(content);

        //加密失败
        if (null == encode || encode.equals("")) {
            // An empty result from rsaEncrypt means loading the key or encrypting failed, so no
            // reply is built.
            return "";
        }

        JSONObject json = new JSONObject();
        try {
            if (ac == null){
                ac = "";
            }
            // A null ac is sent as an empty string so the reply always has the field; Mtype 186
            // marks the RSKEY reply.
            json.put("ac", ac);
            json.put("platform","android");
            json.put("data", encode);
            json.put("Mtype", 186);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        Log.d("socketMsg", "verifyContent: 加密后要返回的内容:" + json);
        return json.toString();
    }

    /**
     * 构建问候包
     *
     * @param server 作为userName发送
     * @param password 密码
     * @return 问候包格式json
     */
    public String buildConnectMessage(String server, String password) {
        // A fresh random cipher key is drawn on each call, so two connect packets never share an
        // inner object.
        return buildConnectBody(server, password);
    }

    /**
     * 获取消息的Mtype
     *
     */
    public int getMtype(String message) {
        // parseMsg returns an empty JSONObject rather than null, so a non-JSON message is caught
        // by the has check and yields -1.
        JSONObject msg = parseMsg(message);
        if (null == msg){
            return -1;
        }
        if (!msg.has("Mtype")) {
            return -1;
        }

        int Mtype = -1;
        try {
            Mtype = msg.getInt("Mtype");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
        return Mtype;
    }

    /**
     * 获取消息的数据类型
     *
     */
    public int getDataType(String message) {
        JSONObject msg = parseMsg(message);
        if (!msg.has("Mtype")) {
            return -1;
        }

        int Mtype = -1;
        try {
            Mtype = msg.getInt("Mtype");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }

        // Only Mtype 1 messages carry a typed data payload; any other Mtype gives -1.
        if (Mtype != 1) {
            return -1;
        }

        String strData = "";
        try {
            // The data field holds JSON as a string, which is parsed again below; a missing field
            // leaves strData empty and gives -1.
            strData = msg.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (strData.equals("")) {
            return -1;
        }

        JSONObject data = null;
        try {
            data = new JSONObject(strData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int type = -1;
        if (null != data) {
            try {
                // A missing or non-integer type leaves the result at -1.
                type = data.getInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 缺少loginID时忽略异常
            try {
                data.getString("loginID");
            } catch (JSONException ignored) {
            }
        }
        return type;
    }

    /**
     * 将消息转换成Json对象
     *
     */
    public JSONObject parseMsg(String message) {
        //去掉包体前面的头
        message = message.replace("POST content-length : ", "");

        //获取分割符的index
        int index = -1;

        // Finds the first carriage return, which ends the decimal length that precedes the body.
        for (int i = 0; i < message.length(); ++i) {
            //获取分割符号
            if (message.charAt(i) == ((char) 0x0d)) {
                index = i;
                break;
            }
        }

        if (-1 != index) {
            int length = 0;

            //获取内容长度
            try {
                length = Integer.parseInt(message.substring(0, index));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //获取内容JSON
            String content = "";
            try {
                // Skips four characters from the carriage return, the length of a CR LF CR LF
                // separator. Example: after stripping, "7\r\n\r\n{"a":1}" gives index 1, length 7
                // and the body substring(5, 12). An unparsable length leaves 0, so the body is
                // empty and the JSON parse below fails.
                content = message.substring(index + 4, index + 4 + length);
            }catch (Exception e){
                Log.e("socketMsg", "getMsg: 截取字符串数据异常：length :" + length);
                Log.e("socketMsg", "getMsg: 截取字符串数据异常：content:" + message);
                e.printStackTrace();
            }
            Log.d("socketMsg", "getMsg: content:" + content);
            message = content;
        }

        JSONObject json = null;
        //转换成JSON对象
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("socketMsg", "getMsg: " + message);
            Log.d("socketMsg", "getMsg: 不是json格式");
            json = null;
        }
        // Callers rely on never getting null: an unparsable message becomes an empty object with
        // no Mtype.
        if (null == json){
            return new JSONObject();
        }
        return json;
    }

    /**
     * 处理服务器返回的包体
     * @param message 消息数据体
     * @param ac 放入回复包的ac，为null时置空
     * @return 需要回复给服务器的内容，无则为空串。
     */
    public String decryptResponse(String message,String ac) {
        String content = "";

        JSONObject json = parseMsg(message);
        int type = -1;
        // A missing or non-integer Mtype leaves type at -1, which the switch treats like any
        // unknown type and answers with an empty string.
        if (null != json && json.has("Mtype")) {
            try {
                type = json.getInt("Mtype");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        switch (type) {
            default:
                break;
            case 176:     // 服务器返回的rskey消息,需要进行加密返回给服务器
                String X= "";
                try {
                    X = json.getString("X");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Without X no reply can be computed, so the empty string is returned.
                    return content;
                }

                content = buildRsKeyMessage(X,ac);
                break;
        }

        return content;
    }

    /**
     * 生成AES秘钥
     *
     * @return 16位十六进制字符串
     */
    private String createAesKey() {
        //十六进制基准字符
        char[] baseCode = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c','d', 'e', 'f' };
        String mKey = "";
        SecureRandom mRandom = new SecureRandom();
        // Each of the 16 characters is drawn independently from the 16 hex digits by SecureRandom,
        // giving 64 bits of randomness.
        for (int i=0; i<16; i++){
            mKey += baseCode[mRandom.nextInt(16)];
        }
        Log.d("socketMsg", "createAESKey: 产生AESkey");
        return mKey;
    }

    private String token = "";
    public String getToken() {
        return token;
    }

    private String buildConnectBody(String server, String password) {
        JSONObject json = new JSONObject();
        try {
            json.put("connOBJ", 1);
            json.put("type", 1);
            json.put("password", password);
            // The random key travels only inside the RSA-encrypted inner object, next to the
            // password.
            json.put("cipher", createAesKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If encryption fails, rsaEncrypt returns an empty string and the outer packet is still
        // built with empty data.
        String connOBJ = rsaEncrypt(json.toString());

        json = new JSONObject();
        try {
            // Only the inner object is encrypted; Mtype, cipherType, userName and reconnection
            // stay readable in the outer JSON.
            json.put("Mtype", 1);
            json.put("cipherType", 1);
            json.put("userName", server);
            json.put("reconnection", 0);
            json.put("data", connOBJ);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * rsa加密消息体
     *
     */
    private String rsaEncrypt(final String content) {
        PublicKey pk;
        try {
            // The key is loaded from the asset on every call, and the raw ciphertext is
            // Base64-encoded so it fits in a JSON string. Any exception, including a missing
            // asset, yields an empty string, which buildRsKeyMessage tests for.
            pk = RsaCipher.loadPublicKey(context.getResources().getAssets()
                    .open("public2048.pem"));
            // content.getBytes() uses the platform default charset.
            byte[] encyptByte = RsaCipher.encrypt(
                    content.getBytes(), pk);
            return Base64Util.encode(encyptByte);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
