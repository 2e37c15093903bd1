/*
 * Listener stored in ScannerService; OnScannerData answers a scanned string with a
 * ScannerValidationResult.
 */
package ch.post.it.postappscanner.utils;

public interface IScannerServiceListener {

	public ScannerValidationResult OnScannerData(String data);
	
	public void OnScannerTappedProceedButton();
	
}
