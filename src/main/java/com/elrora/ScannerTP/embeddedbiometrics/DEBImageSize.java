/*
 * Unchangeable set of three values: image width, height and a sizeBIH value, each fixed at
 * construction.
 */
package com.elrora.ScannerTP.embeddedbiometrics;

public class DEBImageSize
{
	private int height;
	private int width;
	private int sizeBIH;
	
	/**
	 * Takes width before height, which is the reverse of the field order.
	 */
	protected DEBImageSize(int width, int height, int sizeBIH)
	{
		this.width   = width;
		this.height  = height;
		this.sizeBIH = sizeBIH;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public int getSizeBIH()
	{
		return sizeBIH;
	}
	
	public int getWidth()
	{
		return width;
	}
}
