/*
 * Callbacks stored in ScannerService as its delegate listener, covering scanned data, error and
 * task messages, finishing, and code lists.
 */
package ch.post.it.postappscanner.utils;

public interface IScannerServiceDelegateListener {

	public void OnDelegateData(String data);
	
	public void OnShowErrorMessage(String title, String message);
	
	public void OnSetTaskMessage(String message);
	
	public void OnFinishScanning();
	
	public void OnShowScannedCodes(String[] codes);
	
	
}
