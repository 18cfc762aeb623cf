/*
 * Declares an empty public class in the com package with no members.
 */
package com;

public class Msdd {
}
