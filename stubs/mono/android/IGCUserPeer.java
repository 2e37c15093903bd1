// Stand-in for the Xamarin host's runtime (Mono.Android): the interface its Java peers implement.
package mono.android;

public interface IGCUserPeer {
	void monodroidAddReference(Object obj);

	void monodroidClearReferences();
}
