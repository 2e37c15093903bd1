// Stand-in for the Xamarin host's runtime (Mono.Android): the real one binds each peer's native
// methods to managed code; there is no managed side here, so registering does nothing.
package mono.android;

public class Runtime {
	public static void register(String managedType, Class<?> javaType, String methods) {
	}
}
