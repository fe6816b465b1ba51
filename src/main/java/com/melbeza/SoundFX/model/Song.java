package com.melbeza.SoundFX.model;

public class Song {

	//the sound's file name on the server, e.g. dog.mp3
	private String fileName;

	/**
	 * null until setFileName is called; the adapter calls replace on it
	 */
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
