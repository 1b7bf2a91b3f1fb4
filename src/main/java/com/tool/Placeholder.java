/*
 * Declares an empty class with no fields or methods.
 */
package com.tool;

public class Placeholder {}
