/*
 * Relays ARCore session configuration from the fragment into managed code. The static block
 * registers the native method with the Mono runtime, and the constructor activates a managed peer
 * for each instance of exactly this class. onSessionConfiguration passes the session and then the
 * config to n_onSessionConfiguration.
 */
package mono.com.google.ar.sceneform.ux;


public class BaseArFragment_OnSessionConfigurationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.google.ar.sceneform.ux.BaseArFragment.OnSessionConfigurationListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The JNI signature lists Session before Config, matching the parameter order of the
		// native method below.
		__md_methods = 
			"n_onSessionConfiguration:(Lcom/google/ar/core/Session;Lcom/google/ar/core/Config;)V:GetOnSessionConfiguration_Lcom_google_ar_core_Session_Lcom_google_ar_core_Config_Handler:Com.Google.AR.Sceneform.UX.BaseArFragment/IOnSessionConfigurationListenerInvoker, PostApp.Mobile.Imagescanner.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Google.AR.Sceneform.UX.BaseArFragment+IOnSessionConfigurationListenerImplementor, PostApp.Mobile.Imagescanner.Binding", BaseArFragment_OnSessionConfigurationListenerImplementor.class, __md_methods);
	}


	public BaseArFragment_OnSessionConfigurationListenerImplementor ()
	{
		super ();
		if (getClass () == BaseArFragment_OnSessionConfigurationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Google.AR.Sceneform.UX.BaseArFragment+IOnSessionConfigurationListenerImplementor, PostApp.Mobile.Imagescanner.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onSessionConfiguration (com.google.ar.core.Session session, com.google.ar.core.Config config)
	{
		// Both arguments are passed as they arrive, with no checks, so nulls reach the managed
		// handler as they are.
		n_onSessionConfiguration (session, config);
	}

	private native void n_onSessionConfiguration (com.google.ar.core.Session p0, com.google.ar.core.Config p1);

	/**
	 * Holds objects added by monodroidAddReference so they stay reachable from Java until
	 * monodroidClearReferences empties the list.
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
