/*
 * Declares a member-less marker annotation; without @Retention, reflection cannot see it at
 * runtime.
 */
package com.ixronix.ContactsPlus;

public @interface Marker2 {

}
