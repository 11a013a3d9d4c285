/*
 * Minimal contract for business objects: each one exposes a string identifier through getId.
 */
package com.syberex.common.wobject;

public interface BObject {

	public String getId();

}
