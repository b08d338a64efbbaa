/*
 * Declares an empty class with no fields, no methods and no declared supertype.
 */
package com.norrero.moon.me.bean;

public class PMultiBean {
}
