/*
 * Callback contract: the implementer receives the position of the entry the user picked in a list.
 */
package com.mivorio.dev438479.app457228;

/**
 * Told which entry of a list was chosen.
 */
public interface ContentOpenListener
{
	/**
	 * index is the chosen entry's position in the list.
	 */
	void openContent(int index);
}
