/*
 * Relays only the error callback of the VideoNode create listener into managed code. The static
 * block registers n_onError with the Mono runtime. The constructor binds a managed peer for
 * instances of exactly this class, and onError hands the throwable directly to the native method.
 */
package mono.com.google.ar.sceneform.ux;


public class VideoNode_OnCreateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.google.ar.sceneform.ux.VideoNode.OnCreateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// This single entry uses a different invoker type from the full VideoNode listener, even
		// though its signature is the same.
		__md_methods = 
			"n_onError:(Ljava/lang/Throwable;)V:GetOnError_Ljava_lang_Throwable_Handler:Com.Google.AR.Sceneform.UX.VideoNode/IOnCreateListenerInvoker, PostApp.Mobile.Imagescanner.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Google.AR.Sceneform.UX.VideoNode+IOnCreateListenerImplementor, PostApp.Mobile.Imagescanner.Binding", VideoNode_OnCreateListenerImplementor.class, __md_methods);
	}


	public VideoNode_OnCreateListenerImplementor ()
	{
		super ();
		if (getClass () == VideoNode_OnCreateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Google.AR.Sceneform.UX.VideoNode+IOnCreateListenerImplementor, PostApp.Mobile.Imagescanner.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onError (java.lang.Throwable e)
	{
		n_onError (e);
	}

	private native void n_onError (java.lang.Throwable p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Because of lazy creation, the list exists only after something has been added.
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
