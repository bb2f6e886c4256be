// Stand-in for the platform's ProvisionBalance, written from its callers in the fixed-assets module.
package com.torravio.balance;

import com.torravio.common.Helper;
import com.torravio.hb.persistence.fin.Tbalance;

/**
 * Updates the provision balance a provision movement touched with the movement's official-currency
 * figures.
 */
public class ProvisionBalance {

	private final Movement movement;

	public ProvisionBalance(Movement pMovement) {
		this.movement = pMovement;
	}

	/**
	 * The balance's official daily provision becomes the movement's official value, and its
	 * official interest adjustment the movement's official adjustment when there is one.
	 */
	public void update() throws Exception {
		Tbalance balance = movement.getBalance();
		balance.setProvisiondiaoficial(movement.getValormonedaoficial());
		if (movement.getOfficialadjustinterest() != null) {
			balance.setAjusteinteresoficial(movement.getOfficialadjustinterest());
		}
		Helper.saveOrUpdate(balance);
	}
}
