package com.mivorio.dev438479.app457228.ads;

/**
 * Stand-in for the ad service's placements (see AdLoader): where in a screen an ad goes.
 */
public enum AdPlacement
{
	CONTENT
}
