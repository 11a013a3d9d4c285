/*
 * Callback that receives the ResponseEntity produced by an asynchronous exchange.
 */
package com.syberex.ui.fw.jrest;

@FunctionalInterface
public interface AsyncResponse<Q> {
    void response(ResponseEntity<Q> response);
}
