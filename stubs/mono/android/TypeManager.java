// Stand-in for the Xamarin host's runtime (Mono.Android): there is no managed side here to
// activate, so a peer stays a plain Java object.
package mono.android;

public class TypeManager {
	public static void Activate(String typeName, String signature, Object instance, Object[] parameters) {
	}
}
