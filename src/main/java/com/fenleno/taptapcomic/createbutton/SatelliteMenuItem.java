package com.fenleno.taptapcomic.createbutton;

/**
 * One button of the SatelliteMenu: its id (passed back on click), icon and label.
 */
public class SatelliteMenuItem {
	private int id;
	private int imgResourceId;
	private String text;

	public SatelliteMenuItem(int id, int imgResourceId, String text) {
		this.id = id;
		this.imgResourceId = imgResourceId;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public int getImgResourceId() {
		return imgResourceId;
	}

	public String getText() {
		return text;
	}
}
