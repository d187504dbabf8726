/*
 * Stand-in for androidx.databinding:databinding-runtime, which no registry here serves: the
 * component type that bindings are handed; the app defines no binding adapters.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
