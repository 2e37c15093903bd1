/*
 * Routes gesture events into managed code. The static block registers two native methods with the
 * Mono runtime. onFinished and onUpdated each forward the gesture to their own native counterpart.
 * Each instance of exactly this class is activated with a managed peer in its constructor.
 */
package mono.com.google.ar.sceneform.ux;


public class BaseGesture_OnGestureEventListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.google.ar.sceneform.ux.BaseGesture.OnGestureEventListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are two entries, for onFinished and then onUpdated, each ending in a newline. Both
		// entries resolve through the same managed invoker type.
		__md_methods = 
			"n_onFinished:(Lcom/google/ar/sceneform/ux/BaseGesture;)V:GetOnFinished_Lcom_google_ar_sceneform_ux_BaseGesture_Handler:Com.Google.AR.Sceneform.UX.BaseGesture/IOnGestureEventListenerInvoker, PostApp.Mobile.Imagescanner.Binding\n" +
			"n_onUpdated:(Lcom/google/ar/sceneform/ux/BaseGesture;)V:GetOnUpdated_Lcom_google_ar_sceneform_ux_BaseGesture_Handler:Com.Google.AR.Sceneform.UX.BaseGesture/IOnGestureEventListenerInvoker, PostApp.Mobile.Imagescanner.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Google.AR.Sceneform.UX.BaseGesture+IOnGestureEventListenerImplementor, PostApp.Mobile.Imagescanner.Binding", BaseGesture_OnGestureEventListenerImplementor.class, __md_methods);
	}


	public BaseGesture_OnGestureEventListenerImplementor ()
	{
		super ();
		if (getClass () == BaseGesture_OnGestureEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Google.AR.Sceneform.UX.BaseGesture+IOnGestureEventListenerImplementor, PostApp.Mobile.Imagescanner.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onFinished (com.google.ar.sceneform.ux.BaseGesture gesture)
	{
		// Forwards the gesture directly to n_onFinished. It keeps no state and returns nothing.
		n_onFinished (gesture);
	}

	private native void n_onFinished (com.google.ar.sceneform.ux.BaseGesture p0);


	public void onUpdated (com.google.ar.sceneform.ux.BaseGesture gesture)
	{
		// Works like onFinished but targets n_onUpdated, so the two callbacks reach separate
		// managed handlers.
		n_onUpdated (gesture);
	}

	private native void n_onUpdated (com.google.ar.sceneform.ux.BaseGesture p0);

	/**
	 * The list stays null until the first monodroidAddReference call. Clearing empties it but
	 * keeps it allocated for later additions.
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
