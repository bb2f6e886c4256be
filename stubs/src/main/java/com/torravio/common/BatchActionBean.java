// Stand-in for the platform's BatchActionBean, written from its callers in the fixed-assets module.
package com.torravio.common;

/**
 * An action registered for an account in a batch run (the value type of the action map).
 */
public class BatchActionBean {
}
