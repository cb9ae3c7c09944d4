package androidx.databinding;

/**
 * The binding-adapter component that Android's build writes for an app that uses data binding; this
 * app's layouts use no binding adapters, so it declares none.
 */
public interface DataBindingComponent {
}
