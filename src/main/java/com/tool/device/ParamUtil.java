/*
 * Converts arrays of type names and string values into a parameter Class[] and an argument
 * Object[], the shapes that reflective method lookup and invocation take. Both methods map
 * "int"/"Integer", "float"/"Float", "double"/"Double" and "boolean"/"Boolean" to primitive types
 * and treat every other name as String.
 */
package com.tool.device;

import android.annotation.SuppressLint;

/**
 * 定义通用的Object[]与Class[]类型。
 */
public class ParamUtil
{ 
    /** 
     * 将String[]转换成Class[]<br/>
     * int float double boolean 按原始类型<br/>
     * 其它的按String处理。
     */
    public static Class[] toClasses(String[] args){
        // Each entry is mapped by its name alone. For example, {"Integer","long"} gives
        // {int.class, String.class}.
        Class[] result = new Class[args.length];
        for(int i=0;i<args.length;i++){
            if (args[i].trim().equals("") && args[i]==null){
                continue;
            }else if (args[i].equals("int") || args[i].equals("Integer")){
                result[i] = int.class;
            }else if (args[i].equals("float")||args[i].equals("Float")){
                result[i] = float.class;
            }else if (args[i].equals("double")||args[i].equals("Double")){
                result[i] = double.class;
            }else if (args[i].equals("boolean")||args[i].equals("Boolean")){
                result[i] = boolean.class;
            }else{
                result[i] = String.class;
            }
        }
        return result;
    }
    /**
     * 将String[]按类型转换成Object[]。<br/>
     * @param types 为String[]数据类型，请参照参数类型的命名方式。<br/>
     * @param params 为String[]存储参数数据。<br/>
     */
    @SuppressLint("UseValueOf")
	public static Object[] toObjects(String[] types, String[] params){
        // The result length follows params, and types is read at the same index, so types must be
        // at least as long as params. For example, type "int" with "12" gives Integer 12 but
        // "12.5" throws NumberFormatException, and type "boolean" gives false for anything other
        // than "true" in any letter case.
        Object[] result = new Object[params.length];
        for(int i=0;i<params.length;i++){
            if (params[i].trim().equals("")&&params[i]==null){
                continue;
            }else if (types[i].equals("int") || types[i].equals("Integer")){
                result[i] = new Integer(params[i]);
            }else if (types[i].equals("float")||types[i].equals("Float")){
                result[i] = new Float(params[i]);
            }else if (types[i].equals("double")||types[i].equals("Double")){
                result[i] = new Double(params[i]);
            }else if (types[i].equals("boolean")||types[i].equals("Boolean")){
                result[i] = new Boolean(params[i]);
            }else{
                result[i] = params[i];
            }
        }
        return result;
    }
}
