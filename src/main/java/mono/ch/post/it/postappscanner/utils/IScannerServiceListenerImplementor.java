/*
 * Java peer of IScannerServiceListener for the Mono runtime, built the same way: registration in
 * the static block, managed activation in the constructor, and two callbacks forwarded to native
 * methods, with refList holding references for the managed side.
 */
package mono.ch.post.it.postappscanner.utils;

public class IScannerServiceListenerImplementor
	implements
		mono.android.IGCUserPeer,
		ch.post.it.postappscanner.utils.IScannerServiceListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_OnScannerData:(Ljava/lang/String;)Lch/post/it/postappscanner/utils/ScannerValidationResult;:GetOnScannerData_Ljava_lang_String_Handler:CH.Post.IT.Postappscanner.Utils.IScannerServiceListenerInvoker, Post.Mobile.Scanner.Android.Binding\n" +
			"n_OnScannerTappedProceedButton:()V:GetOnScannerTappedProceedButtonHandler:CH.Post.IT.Postappscanner.Utils.IScannerServiceListenerInvoker, Post.Mobile.Scanner.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("CH.Post.IT.Postappscanner.Utils.IScannerServiceListenerImplementor, Post.Mobile.Scanner.Android.Binding", IScannerServiceListenerImplementor.class, __md_methods);
	}
	
	public IScannerServiceListenerImplementor ()
	{
		super ();
		// Skips activation when a subclass is constructed, as the delegate listener peer does.
		if (getClass () == IScannerServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("CH.Post.IT.Postappscanner.Utils.IScannerServiceListenerImplementor, Post.Mobile.Scanner.Android.Binding", "", this, new java.lang.Object[] {  });
	}
	
	/**
	 * The ScannerValidationResult comes from the managed handler and is returned to the Java
	 * caller as received.
	 */
	public ch.post.it.postappscanner.utils.ScannerValidationResult OnScannerData (java.lang.String p0)
	{
		return n_OnScannerData (p0);
	}
	
	private native ch.post.it.postappscanner.utils.ScannerValidationResult n_OnScannerData (java.lang.String p0);
	
	public void OnScannerTappedProceedButton ()
	{
		n_OnScannerTappedProceedButton ();
	}
	
	private native void n_OnScannerTappedProceedButton ();
	
	private java.util.ArrayList refList;
	/**
	 * The list grows until monodroidClearReferences is called, and adding the same object twice
	 * keeps both entries.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
