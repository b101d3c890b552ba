/* Stands in for androidx.databinding.DataBindingComponent, which the data binding compiler
 * generates into each app (no Maven artifact has it). The app's layouts declare no binding
 * adapters that need a component, so it has no members. */
package androidx.databinding;

public interface DataBindingComponent {
}
