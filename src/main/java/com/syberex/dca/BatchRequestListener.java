/*
 * A server listener that can also report whether its whole batch has finished.
 */
package com.syberex.dca;

public interface BatchRequestListener extends ServerListener{
	
	boolean isCompleted();
	
}
