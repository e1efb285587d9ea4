/*
 * Declares a SandboxedProcessService subclass that adds and overrides nothing.
 */
package com.lenovo.webcore.process;

public class SandboxedProcessService14 extends SandboxedProcessService {

}
