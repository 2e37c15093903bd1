/*
 * Mutable result of validating scan data: outcome kind, error title and message, and good and bad
 * code arrays.
 */
package ch.post.it.postappscanner.utils;

public class ScannerValidationResult  {
	
	public EScannerValidationResult result;
	public String ErrorTitle;
	public String ErrorMessage;
	
	public String[] GoodCodes;
	public String[] BadCodes;
		
}
