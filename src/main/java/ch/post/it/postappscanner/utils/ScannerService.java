/*
 * A process-wide holder where two sides meet: getInstance lazily creates one shared object, and
 * callers register and look up an IScannerServiceListener and an IScannerServiceDelegateListener
 * on it. Each setter replaces the previous listener and logs the new one. Each getter returns
 * whatever was last set, or null before any set.
 */
package ch.post.it.postappscanner.utils;

import android.util.Log;

public class ScannerService {
	
	private static final String LOGTAG = "ScannerService";
	
	private static ScannerService scannerService = null;
	
	private IScannerServiceListener scannerListener = null;
	private IScannerServiceDelegateListener delegateListener = null;
	
	public static ScannerService getInstance()
	{
		// The object is created on the first call, and every later call returns that same object.
		if(ScannerService.scannerService == null)
		{
			Log.w(LOGTAG,"getInstance()");
			
			ScannerService.scannerService = new ScannerService();
		}
		
		return ScannerService.scannerService;
	}

	public void setScannerListener(IScannerServiceListener scannerListener)
	{
		Log.w(LOGTAG,"setScannerListener(" + scannerListener + ")");
		this.scannerListener = scannerListener;
	}
	
	public IScannerServiceListener getScannerListener()
	{
		return this.scannerListener;
	}

	public void setDelegateListener(IScannerServiceDelegateListener delegateListener)
	{
		Log.w(LOGTAG,"setDelegateListener(" + delegateListener + ")");
		this.delegateListener = delegateListener;
	}
	
	public IScannerServiceDelegateListener getDelegateListener()
	{
		return this.delegateListener;
	}

	
}
