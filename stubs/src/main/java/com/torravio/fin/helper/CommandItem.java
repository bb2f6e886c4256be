// Stand-in for the platform's CommandItem, written from its callers in the fixed-assets module.
package com.torravio.fin.helper;

import com.torravio.balance.Movement;

/**
 * A command run for an item when its movement is posted or reversed.
 */
public interface CommandItem {

	void executeNormal(Movement pMovement) throws Exception;

	void executeReverse(Movement pMovement) throws Exception;
}
