// Stand-in for the platform's EndTransactionCommand, written from its callers in the fixed-assets module.
package com.torravio.fin.helper;

import com.torravio.fin.common.Voucher;

/**
 * A command run at the end of a posted or reversed transaction.
 */
public interface EndTransactionCommand {

	void executeNormal(Voucher pVoucher) throws Exception;

	void executeReverse(Voucher pVoucher) throws Exception;
}
