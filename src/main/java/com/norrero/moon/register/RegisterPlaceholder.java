/*
 * Empty class with no fields, constructors or methods, so it carries no state or behaviour.
 */
package com.norrero.moon.register;

public class RegisterPlaceholder {
}
