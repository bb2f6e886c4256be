// Stand-in for the platform's Item, written from its callers in the fixed-assets module.
package com.torravio.fin.common;

import com.torravio.balance.Movement;

/**
 * An item posted by a financial transaction, with its movement.
 */
public class Item {

	private final Movement movement;

	public Item(Movement pMovement) {
		this.movement = pMovement;
	}

	public Movement getMovement() {
		return movement;
	}
}
