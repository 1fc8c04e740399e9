/*
 * Declares an empty class with no fields, methods or constructors.
 */
package net.privero.utils;

public class Utils
{
}
