/*
 * Holds a continent's display name and its image resource id.
 */
package com.JaltaVik.cloudradioPro;

class Continent {
	int ImageId;
	String ContinentName;

	public Continent(int _ImageId, String _ContientName) {
		this.ImageId = _ImageId;
		this.ContinentName = _ContientName;
	}

}
