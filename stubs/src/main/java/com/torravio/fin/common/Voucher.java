// Stand-in for the platform's Voucher, written from its callers in the fixed-assets module.
package com.torravio.fin.common;

/**
 * The voucher of a posted transaction, given to end-of-transaction commands; the module reads
 * nothing from it.
 */
public class Voucher {
}
