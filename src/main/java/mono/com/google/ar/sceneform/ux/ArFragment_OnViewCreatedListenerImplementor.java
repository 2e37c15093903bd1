/*
 * Forwards the ArSceneView given to onViewCreated into managed code through the Mono runtime. The
 * static block registers the native method before any instance can call it. Each constructor call
 * then creates the matching managed peer, and onViewCreated passes the view straight through.
 */
package mono.com.google.ar.sceneform.ux;


public class ArFragment_OnViewCreatedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.google.ar.sceneform.ux.ArFragment.OnViewCreatedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There is one entry, for n_onViewCreated, which takes an ArSceneView and returns void, as
		// the trailing "V" in its signature shows.
		__md_methods = 
			"n_onViewCreated:(Lcom/google/ar/sceneform/ArSceneView;)V:GetOnViewCreated_Lcom_google_ar_sceneform_ArSceneView_Handler:Com.Google.AR.Sceneform.UX.ArFragment/IOnViewCreatedListenerInvoker, PostApp.Mobile.Imagescanner.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Google.AR.Sceneform.UX.ArFragment+IOnViewCreatedListenerImplementor, PostApp.Mobile.Imagescanner.Binding", ArFragment_OnViewCreatedListenerImplementor.class, __md_methods);
	}


	public ArFragment_OnViewCreatedListenerImplementor ()
	{
		super ();
		// The exact-class test keeps a subclass from activating this managed type in place of its
		// own.
		if (getClass () == ArFragment_OnViewCreatedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Google.AR.Sceneform.UX.ArFragment+IOnViewCreatedListenerImplementor, PostApp.Mobile.Imagescanner.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onViewCreated (com.google.ar.sceneform.ArSceneView view)
	{
		n_onViewCreated (view);
	}

	private native void n_onViewCreated (com.google.ar.sceneform.ArSceneView p0);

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
