package com.elrora.ScannerTP.imageio;

/**
 * This class contains supported ImageIO SDK formats for image conversion,
 * input and output, and it provides several utility methods.
 */
public class ImageIOFormat {
	/** BMP                     */
	public final static int BMP=1; 
	/** PNG                     */
	public final static int PNG=2;
	/** JPEG2000_File (jp2)     */
	public final static int JPEG2000_File=4;
	/** JPEG2000_Codestream (j2k)*/
	public final static int JPEG2000_Codestream=5;
	/** WSQ                     */
	public final static int WSQ=6;
	
	/**
	 * Utility function to convert a common numerical compression rate for 
	 * a given ImageIO format into a suitable compressionParameter String.
	 * <table border="1">
	 *		<tr><th>Format</th><th>compressionRate</th></tr>
	 *		<tr><td>JPEG2000_File (jp2), JPEG2000_Codestream (j2k)</td><td>compression rate</td></tr>
	 *		<tr><td>WSQ</td><td>integer compression ratio (fraction is discarded)</td></tr>
	 *		<tr><td>BMP, PNG</td><td>n/a (lossless)</td></tr>
	 * </table>
	 * 
	 * @param format output format
	 * @param compressionRate compression rate
	 * @return corresponding compression parameter string
	 * @throws ImageIOException if the format is not supported
	 */
	public static String compressionParameter(int format, double compressionRate) throws ImageIOException {
		// Truncates toward zero, so 12.7 becomes 12; only the WSQ branch uses it.
		int ratio=(int)compressionRate;
		switch (format) {
		case BMP:
			// Lossless formats ignore the rate and get an empty parameter.
			return "";
		case PNG:
			return "";
		case JPEG2000_File:
		case JPEG2000_Codestream:
			// Rate 0.5 gives "writeresbox=default rate =0.5"; the space before "=" is kept as
			// written.
			return "writeresbox=default rate ="+compressionRate;
		case WSQ:
			return "RecoverWSQ=default Ratio="+ratio;
		default:
			// Any other value, such as 3, fails before native code is reached.
			throw new ImageIOException(-33,"Format not supported");
		}
	}
}
