// Stand-in for the platform's Item, written from its callers in the fixed-assets module.
package com.torravio.fin.common;

import com.torravio.balance.Movement;

/**
 * An item posted by a financial transaction, with its movement. (Skeleton.)
 */
public class Item {

	private Movement movement;

	public Movement getMovement() {
		return movement;
	}
}
