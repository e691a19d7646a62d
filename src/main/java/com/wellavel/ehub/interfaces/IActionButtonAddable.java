/*
 * Implementers hand out their FloatingActionButton through getAddButton.
 */
package com.wellavel.ehub.interfaces;

import com.github.clans.fab.FloatingActionButton;

public interface IActionButtonAddable {

	public FloatingActionButton getAddButton();
	
	
}
