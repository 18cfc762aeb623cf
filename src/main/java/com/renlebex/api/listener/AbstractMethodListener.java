/*
 * An empty base class that inherits MethodListener's no-op defaults.
 */
package com.renlebex.api.listener;

public abstract class AbstractMethodListener implements MethodListener {

}
