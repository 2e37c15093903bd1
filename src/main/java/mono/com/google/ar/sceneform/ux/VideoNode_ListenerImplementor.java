/*
 * Forwards VideoNode listener events into managed code. onCreated passes the node and onError
 * passes the throwable, each to its own native method, which the static block registers with the
 * Mono runtime. The constructor activates a managed peer when the instance is exactly this class.
 */
package mono.com.google.ar.sceneform.ux;


public class VideoNode_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.google.ar.sceneform.ux.VideoNode.Listener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The error entry's signature takes java.lang.Throwable, so any exception or error type
		// can be relayed.
		__md_methods = 
			"n_onCreated:(Lcom/google/ar/sceneform/ux/VideoNode;)V:GetOnCreated_Lcom_google_ar_sceneform_ux_VideoNode_Handler:Com.Google.AR.Sceneform.UX.VideoNode/IListenerInvoker, PostApp.Mobile.Imagescanner.Binding\n" +
			"n_onError:(Ljava/lang/Throwable;)V:GetOnError_Ljava_lang_Throwable_Handler:Com.Google.AR.Sceneform.UX.VideoNode/IListenerInvoker, PostApp.Mobile.Imagescanner.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Google.AR.Sceneform.UX.VideoNode+IListenerImplementor, PostApp.Mobile.Imagescanner.Binding", VideoNode_ListenerImplementor.class, __md_methods);
	}


	public VideoNode_ListenerImplementor ()
	{
		super ();
		if (getClass () == VideoNode_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Google.AR.Sceneform.UX.VideoNode+IListenerImplementor, PostApp.Mobile.Imagescanner.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onCreated (com.google.ar.sceneform.ux.VideoNode node)
	{
		n_onCreated (node);
	}

	private native void n_onCreated (com.google.ar.sceneform.ux.VideoNode p0);


	public void onError (java.lang.Throwable e)
	{
		// The throwable is passed on as it is; nothing is handled or rethrown on the Java side.
		n_onError (e);
	}

	private native void n_onError (java.lang.Throwable p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// A list that was never created needs no clearing, so this call is harmless before any
		// reference has been added.
		if (refList != null)
			refList.clear ();
	}
}
