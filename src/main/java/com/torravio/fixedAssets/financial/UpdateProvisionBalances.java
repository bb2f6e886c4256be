/*
 * At the end of a transaction, takes each provision item recorded in the current TransactionData,
 * converts its movement into the official currency and updates its provision balance.
 * executeNormal goes through the items in list order, and updateBalanceItem sets the official
 * amounts on the movement before ProvisionBalance is built from it. executeReverse does nothing.
 */
package com.torravio.fixedAssets.financial;

import com.torravio.balance.Movement;
import com.torravio.balance.ProvisionBalance;
import com.torravio.common.helper.Constant;
import com.torravio.fin.common.Item;
import com.torravio.fin.common.Voucher;
import com.torravio.fin.helper.EndTransactionCommand;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.FinancialParameters;
import com.torravio.fin.helper.TransactionHelper;

import java.math.BigDecimal;
import java.util.List;

public class UpdateProvisionBalances implements EndTransactionCommand {

	@Override
	public void executeNormal(Voucher pVoucher) throws Exception {
		List<Item> items = TransactionHelper.getTransactionData().getProvisionItems();
		for (Item item : items) {
			updateBalanceItem(item);
		}
	}

	private void updateBalanceItem(Item pItem) throws Exception {
		// The local currency code is read from the financial configuration for each item, and its
		// decimal count sets the scale of the official value.
		String officialCurrency = FinancialParameters.getConfig().getString("localCurrency");
		Movement movement = pItem.getMovement();
		// Official value = account value × rate, scaled to the official currency's decimals with
		// rounding mode HALF_UP; e.g. 10.50 × 3.3333 = 34.99965 becomes 35.00 for two
		// decimals.
		movement.setValormonedaoficial(movement.getValormonedacuenta().multiply(movement.getCotizacion())
				.divide(Constant.BD_ONE,
						FinancialHelper.getInstance().getTcurrencyid(officialCurrency).getNumerodecimales().intValue(), BigDecimal.ROUND_HALF_UP));
		// The official adjusted interest is set only when adjustinterest is present, and it is
		// multiplied by the rate without the rounding applied to the official value.
		if (movement.getAdjustinterest() != null) {
			movement.setOfficialadjustinterest(movement.getAdjustinterest().multiply(movement.getCotizacion()));
		}
		// The balance is built only after both official fields are set, because it is created from
		// the movement.
		ProvisionBalance provisionBalance = new ProvisionBalance(movement);
		provisionBalance.update();
	}

	@Override
	public void executeReverse(Voucher pVoucher) throws Exception {
	}
}
