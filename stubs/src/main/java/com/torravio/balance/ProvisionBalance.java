// Stand-in for the platform's ProvisionBalance, written from its callers in the fixed-assets module.
package com.torravio.balance;

/**
 * Updates the provision balance a movement touched. (Skeleton: not yet implemented.)
 */
public class ProvisionBalance {

	private final Movement movement;

	public ProvisionBalance(Movement pMovement) {
		this.movement = pMovement;
	}

	public void update() throws Exception {
		throw new UnsupportedOperationException("stand-in: not yet implemented");
	}
}
