/*
 * Forwards ARCore's unavailable-exception callback into managed .NET code through the Mono
 * runtime. The static block registers the class and its single native method. The constructor
 * binds each new instance to a managed peer, and onArUnavailableException passes its argument
 * unchanged to that native method.
 */
package mono.com.google.ar.sceneform.ux;


public class ArFragment_OnArUnavailableListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.google.ar.sceneform.ux.ArFragment.OnArUnavailableListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry gives a native method name, its JNI signature, and the managed
		// handler and invoker type behind it.
		__md_methods = 
			"n_onArUnavailableException:(Lcom/google/ar/core/exceptions/UnavailableException;)V:GetOnArUnavailableException_Lcom_google_ar_core_exceptions_UnavailableException_Handler:Com.Google.AR.Sceneform.UX.ArFragment/IOnArUnavailableListenerInvoker, PostApp.Mobile.Imagescanner.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Google.AR.Sceneform.UX.ArFragment+IOnArUnavailableListenerImplementor, PostApp.Mobile.Imagescanner.Binding", ArFragment_OnArUnavailableListenerImplementor.class, __md_methods);
	}


	public ArFragment_OnArUnavailableListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates its managed peer here, with an empty
		// constructor signature and no arguments.
		if (getClass () == ArFragment_OnArUnavailableListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Google.AR.Sceneform.UX.ArFragment+IOnArUnavailableListenerImplementor, PostApp.Mobile.Imagescanner.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onArUnavailableException (com.google.ar.core.exceptions.UnavailableException e)
	{
		n_onArUnavailableException (e);
	}

	private native void n_onArUnavailableException (com.google.ar.core.exceptions.UnavailableException p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Added objects stay referenced from the Java side until monodroidClearReferences empties
		// the list.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
