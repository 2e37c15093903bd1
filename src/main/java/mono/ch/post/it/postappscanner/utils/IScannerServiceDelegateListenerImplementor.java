/*
 * Java peer for a Mono-runtime implementation of IScannerServiceDelegateListener. The static block
 * registers the class with the Mono runtime, and the constructor activates the matching managed
 * object. Each interface method forwards its arguments unchanged to a native method bound to a
 * handler in the managed invoker. refList keeps Java objects reachable while the managed side
 * refers to them.
 */
package mono.ch.post.it.postappscanner.utils;

public class IScannerServiceDelegateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		ch.post.it.postappscanner.utils.IScannerServiceDelegateListener
{
	public static final String __md_methods;
	static {
		// Each newline-ended entry gives the native method name, its JNI signature, the managed
		// handler getter, and the invoker type with its assembly; the runtime uses these entries
		// to bind each n_ method.
		__md_methods = 
			"n_OnDelegateData:(Ljava/lang/String;)V:GetOnDelegateData_Ljava_lang_String_Handler:CH.Post.IT.Postappscanner.Utils.IScannerServiceDelegateListenerInvoker, Post.Mobile.Scanner.Android.Binding\n" +
			"n_OnFinishScanning:()V:GetOnFinishScanningHandler:CH.Post.IT.Postappscanner.Utils.IScannerServiceDelegateListenerInvoker, Post.Mobile.Scanner.Android.Binding\n" +
			"n_OnSetTaskMessage:(Ljava/lang/String;)V:GetOnSetTaskMessage_Ljava_lang_String_Handler:CH.Post.IT.Postappscanner.Utils.IScannerServiceDelegateListenerInvoker, Post.Mobile.Scanner.Android.Binding\n" +
			"n_OnShowErrorMessage:(Ljava/lang/String;Ljava/lang/String;)V:GetOnShowErrorMessage_Ljava_lang_String_Ljava_lang_String_Handler:CH.Post.IT.Postappscanner.Utils.IScannerServiceDelegateListenerInvoker, Post.Mobile.Scanner.Android.Binding\n" +
			"n_OnShowScannedCodes:([Ljava/lang/String;)V:GetOnShowScannedCodes_arrayLjava_lang_String_Handler:CH.Post.IT.Postappscanner.Utils.IScannerServiceDelegateListenerInvoker, Post.Mobile.Scanner.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("CH.Post.IT.Postappscanner.Utils.IScannerServiceDelegateListenerImplementor, Post.Mobile.Scanner.Android.Binding", IScannerServiceDelegateListenerImplementor.class, __md_methods);
	}
	
	public IScannerServiceDelegateListenerImplementor ()
	{
		super ();
		// Activation runs only when the runtime class is exactly this one; when a subclass is
		// constructed, this constructor does no activation.
		if (getClass () == IScannerServiceDelegateListenerImplementor.class)
			mono.android.TypeManager.Activate ("CH.Post.IT.Postappscanner.Utils.IScannerServiceDelegateListenerImplementor, Post.Mobile.Scanner.Android.Binding", "", this, new java.lang.Object[] {  });
	}
	
	/**
	 * Each public callback does no work in Java; it calls the matching native method, whose
	 * behaviour lives in the registered managed handler.
	 */
	public void OnDelegateData (java.lang.String p0)
	{
		n_OnDelegateData (p0);
	}
	
	private native void n_OnDelegateData (java.lang.String p0);
	
	public void OnFinishScanning ()
	{
		n_OnFinishScanning ();
	}
	
	private native void n_OnFinishScanning ();
	
	public void OnSetTaskMessage (java.lang.String p0)
	{
		n_OnSetTaskMessage (p0);
	}
	
	private native void n_OnSetTaskMessage (java.lang.String p0);
	
	public void OnShowErrorMessage (java.lang.String p0, java.lang.String p1)
	{
		n_OnShowErrorMessage (p0, p1);
	}
	
	private native void n_OnShowErrorMessage (java.lang.String p0, java.lang.String p1);
	
	public void OnShowScannedCodes (java.lang.String[] p0)
	{
		n_OnShowScannedCodes (p0);
	}
	
	private native void n_OnShowScannedCodes (java.lang.String[] p0);
	
	/**
	 * Created lazily on the first monodroidAddReference; clearing keeps the list object but drops
	 * every held reference, and duplicates are kept until then.
	 */
	private java.util.ArrayList refList;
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
